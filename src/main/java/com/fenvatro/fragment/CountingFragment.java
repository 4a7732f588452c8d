/*
 * Shows a pull-to-refresh list of news items for one category id, loaded page by page on a
 * background thread and applied on the main thread through a Handler. onCreate reads the category
 * and refresh flag from the arguments, and onCreateView wires the list and starts a first load
 * when nothing is held yet. refreshListener starts getListDataThread for page 1 or the next page.
 * The thread fetches, caches or falls back, parses into temlist and posts a status code that
 * myHandler turns into list and text updates. mListData, temlist and mCurrentPage are shared
 * between the worker and the main thread, and item clicks open a screen chosen by article type.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.ChoicenessFragmentListAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.recever.RefreshBrodcastRecever;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

public class CountingFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	/**
	 * Category id used both in the list URL and as the local cache key.
	 */
	private int mItemId = 0;
	private TextPointGallery gallery;
	int mNum;
	private ListView listView;
	private ChoicenessFragmentListAdapter listAdapter;
	private TextView mLoadingText;
	private PullToRefreshListView mPullRefreshListView;
	private boolean isNeedRefresh;
	private RefreshBrodcastRecever recever;
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	ArrayList<PictureListBean> mPicList = new ArrayList<PictureListBean>();
	private int biaoji;
	/**
	 * Result of the most recent parse, written by the worker thread and read by the handler's case
	 * 1.
	 */
	private ArrayList<NewsListBean> temlist = null;
	/**
	 * Page most recently requested: pull-down resets it to 1, pull-up increments it, and an empty
	 * result rolls it back.
	 */
	private int mCurrentPage = 1;

	/**
	 * Stores num under "num", which onCreate reads; "isNeedRefresh" is not set here, so it stays
	 * false.
	 */
	static CountingFragment newInstance(int num) {
		CountingFragment f = new CountingFragment();
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	/**
	 * gallery is only created in onCreateView, so this must be called after the view exists.
	 */
	public void setPager(ViewPager pager) {
		gallery.setPager(pager);
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the category defaults to 1 and no login receiver is registered.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		isNeedRefresh = getArguments() != null ? getArguments().getBoolean("isNeedRefresh", false) : false;
		if (isNeedRefresh) {
			recever = new RefreshBrodcastRecever();
			// Paired with the unregister in onDestroy, which only runs when recever was created
			// here.
			getActivity().registerReceiver(recever, new IntentFilter("com.shanxi.news.login"));
		}
		biaoji = 0;
		// The adapter wraps the mListData instance itself, so the handler can mutate that list and
		// just call notifyDataSetChanged.
		listAdapter = new ChoicenessFragmentListAdapter(getActivity(), mListData, biaoji);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.new_fragment_list);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		gallery = new TextPointGallery(getActivity());

		// BOTH enables pull-down (reload page 1) and pull-up (load the next page).
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mPullRefreshListView.setOnRefreshListener(new refreshListener());

		gallery.setGalleryOnItemSelectListener(this);
		gallery.setGalleryOnItemClickListener(new OnitemClickListener());
		listView.setOnItemClickListener(this);
		listView.setAdapter(listAdapter);
		ShanxiFragmentActivity.setisInGallery(false);

		// An empty list triggers a refresh, which starts a load through refreshListener. A single
		// entry with state 0 is a server message, so on a recreated view its text is shown again
		// instead of reloading.
		if (mListData.size() == 0) {
			mPullRefreshListView.setRefreshing();
		} else if (mListData.size() == 1 && mListData.get(0).state == 0) {
			mLoadingText.setVisibility(View.VISIBLE);
			mLoadingText.setText(mListData.get(0).msg);
		}
		return v;
	}

	/**
	 * Switches category and reloads; the pull-down callback resets mCurrentPage to 1.
	 */
	public void change(int num) {
		mItemId = num;
		mPullRefreshListView.setRefreshing();
	}

	/**
	 * Changes the category without reloading; it takes effect on the next refresh.
	 */
	public void SetItmeId(int num) {
		mItemId = num;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		NewsListBean item = (NewsListBean) arg0.getItemAtPosition(position);
		// Stores the read mark before the list is redrawn; newsidl must be numeric or parseInt
		// throws.
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}

	private class OnitemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			PictureListBean item = (PictureListBean) arg0.getItemAtPosition(position);
			gotoNewContentbyCagegryID(item);
		}
	}

	private void gotoNewContentbyCagegryID(NewsListBean item) {
		// The article type picks the target screen: "10" opens the picture viewer, "5" the live
		// screen, "11" the morning/evening list with isNotice true, and anything else the full
		// content screen.
		int categoryId = Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		switch (categoryId) {
		case 10:// 多图新闻
			intent.setClass(getActivity(), PicturesContentActivity.class);
			intent.putExtra("id", item.getConnectid());
			intent.putExtra("newsid", item.getNewsidl());
			startActivity(intent);
			break;
		case 5:// 视屏直播
			intent.setClass(getActivity(), LiveFragmentAcitivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("liveid", item.getConnectid());
			startActivity(intent);
			break;
		case 11:// 早报晚报
			intent.setClass(getActivity(), MorningNightListActivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("timenewsid", item.getConnectid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
		default:
			intent.setClass(getActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsidl());
			intent.putExtra("Title", item.getTlilte());
			intent.putExtra("connectid", item.getConnectid());
			intent.putExtra("articletype", item.getArticletype());
			intent.putExtra("pic", item.getBreviaryimges());
			startActivity(intent);
			break;

		}
	}

	/**
	 * Loads one page of news for mItemId and reports the outcome to myHandler as a message code.
	 */
	private class getListDataThread extends Thread {
		private int loadPage = 1;

		public getListDataThread(int pLoadPage) {
			loadPage = pLoadPage;
		}

		@Override
		public void run() {
			String result;
			// The "loading" text is shown only for a first-page load while nothing is displayed.
			if (loadPage == 1) {
				if (mListData.size() == 0)
					myHandler.sendEmptyMessage(0);
			}

			// Requests 20 items per page for the given page number.
			String url = UrlAddr.NewsList(String.valueOf(mItemId), "0", "2", false, false, "", 20, loadPage,
					isNeedRefresh);
			result = HttpTookit.doGet(url, true);
			// The first page is cached locally and used as a fallback when the request fails
			if (loadPage == 1) {
				// A non-empty response overwrites the cache, while a null or empty one is replaced
				// by the cached copy, which may itself be empty.
				if (result != null && !result.equals("")) {
					DBManager.insertNewsList(true, mItemId, result);
				} else {
					result = DBManager.getNewsList(mItemId);
				}
			}

			temlist = Parse.ParseNewsList(result);
			// For example, if page 3 comes back empty, mCurrentPage drops to 2, so the next
			// pull-up asks for page 3 again.
			if (temlist == null || temlist.size() == 0) {
				if (mCurrentPage != 1) {
					mCurrentPage = mCurrentPage - 1;
				}
				// -5 means no data while online, -6 means no network, and -7 means a later page
				// had nothing more.
				if (loadPage == 1) {
					if (Shanxi_Application.getApplication().checkNetwork()) {
						myHandler.sendEmptyMessage(-5);
					} else {
						myHandler.sendEmptyMessage(-6);
					}
				} else {
					myHandler.sendEmptyMessage(-7);
				}
			} else {
				// Code 1 tells the handler to merge temlist into the displayed list.
				myHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Captions come from mPicList at the same position, and radio button ids are the position
		// offset by 4000.
		gallery.setText(mPicList.get(position).getNotes());
		gallery.RadioGroupCheck(position + 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Runs on the thread that created the fragment, so view changes made from the worker's codes
	 * happen here.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case -6:
				// The failure text is set now, while the refresh spinner is ended by the queued
				// code 3 after this message.
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("加载失败，请检查网络.");
				break;
			case 3:
				mPullRefreshListView.onRefreshComplete();
				break;
			case -5:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("暂无数据，下拉重试..");
				break;
			case -7:
				myHandler.sendEmptyMessage(3);
				Shanxi_Application.getApplication().ShowToast("当前没有更多数据..");
				break;
			case 1:
				setTimes();
				// Uses mCurrentPage at handling time: page 1 replaces the list, and later pages
				// are appended.
				if (mCurrentPage == 1)
					mListData.clear();
				mListData.addAll(temlist);
				// A first item with state 0 carries a message in msg that is shown as text instead
				// of rows.
				if (!mListData.isEmpty() && mListData.get(0).state == 0) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText(mListData.get(0).msg);
					myHandler.sendEmptyMessage(3);
					gallery.setVisibility(View.GONE);
					listAdapter.notifyDataSetChanged();
				} else {
					listView.setVisibility(View.VISIBLE);
					// Records the ids of the newly loaded items only when they are real rows.
					DBManager.insertNewsIdClick(temlist);
					listAdapter.notifyDataSetChanged();
					mLoadingText.setVisibility(View.GONE);
					myHandler.sendEmptyMessage(3);
				}
				break;
			case 20:
				listView.removeHeaderView(gallery);
			}

		}
	};

	/**
	 * Builds a new image view for every mPicList entry, without reusing the recycled view.
	 */
	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mPicList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			AsyncImageView iv = new AsyncImageView(getActivity());
			Gallery.LayoutParams LP = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(LP);
			iv.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
			iv.load(mPicList.get(position).getBreviaryimges(), false);
			return iv;
		}
	}

	/**
	 * Picture items always open the full content screen with article type "0".
	 */
	private void gotoNewContentbyCagegryID(PictureListBean item) {
		Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		intent.setClass(getActivity(), ContentsFragmentActivity.class);
		intent.putExtra("NewsId", item.getNewsid());
		intent.putExtra("Title", item.getTitle());
		intent.putExtra("articletype", "0");
		intent.putExtra("pic", item.getBreviaryimges());
		startActivity(intent);
	}

	/**
	 * Both directions start a new thread, and overlapping pulls can run several loads at once.
	 */
	private class refreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage = mCurrentPage + 1;
			new getListDataThread(mCurrentPage).start();
		}
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullRefreshListView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// recever is non-null only when the fragment was created with isNeedRefresh set.
		if (recever != null) {
			getOwnsActivity().unregisterReceiver(recever);
		}
	}
}
