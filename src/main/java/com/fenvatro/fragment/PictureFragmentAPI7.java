/*
 * Shows a list of picture albums in an XListView that has its own pull-to-refresh and load-more
 * callbacks. onCreateView starts a getListDataThread for page 1 unless the fragment already holds
 * items. The thread fetches a page, caches the raw page-1 response per category and falls back to
 * that cache when the response is empty. It then parses the result and posts codes to myHandler.
 * On the UI thread myHandler merges items into list, turns load-more on or off, and ends the
 * refresh and load animations through code 3 and onLoad. A tap on an item marks it read and opens
 * an activity chosen by its article type.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.PicturesFragmentAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 主界面 图集
 */
public class PictureFragmentAPI7 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private XListView listView;
	private PicturesFragmentAdapter listAdapter;
	private int mItemId = 0;
	private ArrayList<AtlasListBean> list = new ArrayList<AtlasListBean>();
	/**
	 * Page being requested: onRefresh resets it to 1, onLoadMore adds 1, and handler case 1 reads
	 * it to decide whether to replace or append.
	 */
	private int mCurrentPage = 1;
	/**
	 * Size of the last page received; a value below 10 turns load-more off.
	 */
	private int currentPageSize = 0;
	private TextView mLoadingText;

	DisplayImageOptions options;

	/**
	 * Create a new instance of PictureFragmentAPI7, providing "num" as an
	 * argument.
	 */
	static PictureFragmentAPI7 newInstance(int num) {
		PictureFragmentAPI7 f = new PictureFragmentAPI7();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Category id for requests and the cache key; it is 1 without arguments.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tuji_pic_d)
				.showImageForEmptyUri(R.drawable.tuji_pic_d)
				.showImageOnFail(R.drawable.tuji_pic_d).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)) // 设置图片为圆角
				.build();
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_xlistview_fragment_layout,
				container, false);

		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		listView = (XListView) v.findViewById(R.id.new_fragment_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setTextVisable(View.INVISIBLE);
		listView.setXListViewListener(new OnRefreshListener());

		listAdapter = new PicturesFragmentAdapter(getActivity(), options);
		listView.setDividerHeight(0);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// When the fragment still holds items after its view is rebuilt, message 11 only redraws
		// them; otherwise page 1 is fetched.
		if (list.size() != 0) {
			myHandler.sendEmptyMessage(11);
		} else {
			new getListDataThread(mCurrentPage).start();
		}
		return v;
	}

	private class getListDataThread extends Thread {
		private int loadPage;

		public getListDataThread(int pLoadPage) {
			this.loadPage = pLoadPage;
		}

		@Override
		public void run() {
			myHandler.sendEmptyMessage(4);
			// The loading text is shown only for the very first load, while the list is still
			// empty.
			if (mCurrentPage == 1 && list.size() == 0) {
				myHandler.sendEmptyMessage(0);
			}

			String result = HttpTookit.doGet(
					UrlAddr.AtlasList(mItemId + "", 20, mCurrentPage), true);
			// For page 1, a non-empty response is stored as raw text under mItemId; a null or
			// empty one is replaced with the stored text so the list can still fill without a
			// network.
			if (loadPage == 1) {
				if (result != null && !result.equals("")) {
					DBManager.insertNewsList(true, mItemId, result);
				} else {
					result = DBManager.getNewsList(mItemId);
				}
			}

			ArrayList<AtlasListBean> temList = Parse.ParseAtlasList(result);

			// An empty or unparseable result maps to -5 (page 1 with network, no data), -6 (page 1
			// without network) or -7 (later page).
			if (temList != null && temList.size() != 0) {
				myHandler.sendMessage(myHandler.obtainMessage(1, temList));
			} else {
				if (loadPage == 1) {
					if (Shanxi_Application.getApplication().checkNetwork()) {
						myHandler.sendEmptyMessage(-5);
					} else {
						myHandler.sendEmptyMessage(-6);
					}
				} else {
					myHandler.sendEmptyMessage(-7);
				}
			}
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				listView.setTextVisable(View.VISIBLE);
				listAdapter.notifyDataSetChanged(list);
				break;
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case 1:
				// Page 1 replaces the list and any other page appends to it, e.g. after onLoadMore
				// sets page 2, twenty new items join the first twenty.
				if (mCurrentPage == 1) {
					list.clear();
				}
				@SuppressWarnings("unchecked")
				ArrayList<AtlasListBean> tem = (ArrayList<AtlasListBean>) msg.obj;
				list.addAll(tem);
				currentPageSize = tem.size();
				listAdapter.notifyDataSetChanged(list);
				mLoadingText.setVisibility(View.GONE);
				// Ends the refresh and load animations through onLoad.
				myHandler.sendEmptyMessage(3);
				// The items are already added to list, so emptying the message's list does not
				// affect the shown data.
				tem.clear();
				// A page smaller than 10 is taken as the last one, e.g. 7 items turns load-more
				// off and 20 keeps it on.
				if (currentPageSize < 10) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				break;
			case -1:
				myHandler.sendEmptyMessage(3);
				if (Shanxi_Application.getApplication().checkNetwork()) {
					mLoadingText.setText("暂无数据，下拉重试..");
					listView.setPullLoadEnable(false);
				} else {
					mLoadingText.setText("加载失败，请检查网络.");
					listView.setPullLoadEnable(false);
				}
				break;
			case -3:
				myHandler.sendEmptyMessage(3);
				listView.setPullLoadEnable(false);
				break;
			// Each failure code stops the animations and turns load-more off; -5 and -6 also set
			// the text that prompts a retry.
			case -5:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("暂无数据，下拉重试..");
				listView.setPullLoadEnable(false);
				break;
			case -6:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("加载失败，请检查网络.");
				listView.setPullLoadEnable(false);
				break;
			case -7:
				myHandler.sendEmptyMessage(3);
				listView.setPullLoadEnable(false);
				break;
			// Sent at the end of every success or failure case, so both XListView animations
			// always stop.
			case 3:
				onLoad();
				break;
			}
		}
	};

	private class OnRefreshListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();
		}

		@Override
		public void onLoadMore() {
			mCurrentPage++;
			new getListDataThread(mCurrentPage).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
		// The item is marked read by its numeric news id before navigating; the adapter is then
		// redrawn.
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}

	private void gotoNewContentbyCagegryID(NewsListBean item) {
		// Article type picks the screen: 11 opens MorningNightListActivity, 5
		// LiveFragmentAcitivity, 10 PicturesContentActivity, and anything else
		// ContentsFragmentActivity; a non-numeric type throws NumberFormatException.
		int categoryId = Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		switch (categoryId) {
		case 11:
			intent.setClass(getActivity(), MorningNightListActivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("timenewsid", item.getConnectid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
		case 5:
			intent.setClass(getActivity(), LiveFragmentAcitivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("liveid", item.getConnectid());
			startActivity(intent);
			break;
		case 10:// 图集
			intent.setClass(getActivity(), PicturesContentActivity.class);
			intent.putExtra("id", item.getConnectid());
			intent.putExtra("newsid", item.getNewsidl());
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
	 * Stops both the pull-down and load-more animations.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}
}
