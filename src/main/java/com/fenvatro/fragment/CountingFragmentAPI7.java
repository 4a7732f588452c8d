/*
 * Shows a paged news list for one category, optionally topped by a picture carousel, and opens the
 * right screen when a row is tapped. A worker thread downloads one page at a time and reports back
 * through integer message codes to a Handler, which updates the list, the loading text and the
 * carousel. mCurrentPage is shared between the refresh and load-more listeners, the thread and the
 * handler: page 1 replaces the rows and later pages append. The carousel header, its picture
 * request and its bounds reporting to ShanxiFragmentActivity happen only when isHasFocus() is
 * true.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.ChoicenessFragmentListAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.recever.RefreshBrodcastRecever;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.MyListView;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class CountingFragmentAPI7 extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	/**
	 * Category id from the "num" argument, or 1 when there are no arguments; it goes into both
	 * request URLs and is returned by getNum().
	 */
	private int mItemId = 0;
	private MyListView listView;
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	ArrayList<PictureListBean> mPicList = null;
	/**
	 * Refresh resets this to 1 and load-more increments it; the handler reads its value when a
	 * message is handled, not the page the thread fetched.
	 */
	private int mCurrentPage = 1;
	/**
	 * Written by the worker thread before it sends message 1, and read by the handler only in case
	 * 1.
	 */
	private ArrayList<NewsListBean> temList = null;
	private ChoicenessFragmentListAdapter listAdapter;

	/**
	 * Row count of the last delivered page; fewer than 10 means there are no more pages to load.
	 */
	private int currentPageSize = 0;
	// 加载提示文字
	private TextView mLoadingText;
	private TextPointGallery gallery;
	private int gallerTop = 0;
	/**
	 * Raw "isfrist" argument; it is sent as a picture-request parameter, and only 102 or 104
	 * enable the carousel.
	 */
	private int isHasFocus = 0;
	private boolean isNeedRefresh;
	private RefreshBrodcastRecever recever;
	private int biaoji;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * worker results are applied there. Codes: 0 loading, 1 page ready, 3 end refresh, 4 load-more
	 * started, 11 carousel, negative codes no data or failure.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case -1:
				myHandler.sendEmptyMessage(3);
				if (Shanxi_Application.getApplication().checkNetwork()) {
					mLoadingText.setText("暂无数据，下拉重试..");
					listView.onNoMoreData();
				} else {
					mLoadingText.setText("加载失败，请检查网络.");
					listView.onNoMoreData();
				}
				break;
			case -3:
				myHandler.sendEmptyMessage(3);
				listView.onNoMoreLoad();
				break;
			case 1:
				// After a pull-to-refresh mCurrentPage is 1, so the old rows are cleared; on page
				// 2 the new rows are appended after the first page.
				if (mCurrentPage == 1) {
					mListData.clear();
				}
				DBManager.insertNewsIdClick(temList);
				mListData.addAll(temList);
				listAdapter.update(mListData);
				// Example: a page of 20 rows gives 20, which keeps load-more open; a last page of
				// 7 rows closes it.
				currentPageSize = temList.size();
				mLoadingText.setVisibility(View.GONE);
				myHandler.sendEmptyMessage(3);
				// A full page opens load-more again, also after message 11 closed it with the
				// size of an earlier (or no) page.
				if (currentPageSize < 10) {
					listView.onNoMoreLoad();
				} else {
					listView.onLoadMoreComplete();
				}
				// Publishes the carousel's top and bottom once new rows are laid out, so the
				// activity has its current vertical span.
				if (isHasFocus()) {
					gallerTop = gallery.getTop();
					ShanxiFragmentActivity.setGallery_YStart(gallerTop);
					ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
				}
				break;
			case 3:
				// Only the page-1 load is a pull-to-refresh; later pages end through the load-more
				// calls instead.
				if (mCurrentPage == 1) {
					listView.onRefreshComplete();
				}
				break;
			case 4:
				listView.onLoadMoreStart();
				break;
			// 图片轮播
			case 11:
				if (currentPageSize < 10) {
					listView.onNoMoreLoad();
				}
				// Without a carousel only the caption is hidden; with a carousel but no pictures
				// the whole gallery is hidden.
				if (!isHasFocus()) {
					gallery.setOverTextVisable(View.GONE);
					break;
				} else {
					if (mPicList == null || mPicList.size() == 0) {
						gallery.setOverTextVisable(View.GONE);
						gallery.setVisibility(View.GONE);
						break;
					}
				}
				mLoadingText.setVisibility(View.GONE);
				if (mPicList != null) {
					gallery.setVisibility(View.VISIBLE);
					gallery.setGalleryAdapter(new GalleryAdapter());
					if (mPicList.size() > 0) {
						gallery.clear();
						// One radio button per picture acts as a page dot; its id 4000 + i matches
						// position + 4000 in onItemSelected.
						for (int i = 0; i < mPicList.size(); i++) {
							RadioButton rb = (RadioButton) getActivity().getLayoutInflater().inflate(
									R.layout.gallery_radiobutton_layout, null);

							// Each dot is a 15 dp square, converted to pixels for the current
							// screen density.
							int px = Tools.dp2px(getActivity(), 15.0F);
							RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(px, px);
							lp.setMargins(4, 0, 4, 0);
							lp.gravity = Gravity.CENTER_VERTICAL;
							rb.setLayoutParams(lp);

							rb.setId(4000 + i);
							gallery.RadioGroupAddView(rb);
						}
					}
				}
				myHandler.sendEmptyMessage(3);
				break;
			case -5:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("暂无数据，下拉重试..");
				listView.onNoMoreData();
				break;
			case -6:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("加载失败，请检查网络.");
				listView.onNoMoreLoad();
				break;
			case -7:
				myHandler.sendEmptyMessage(3);
				listView.onNoMoreLoad();
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mItemId传进来的值
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		isHasFocus = getArguments() != null ? getArguments().getInt("isfrist", 0) : 0;
		isNeedRefresh = getArguments() != null ? getArguments().getBoolean("isNeedRefresh", false) : false;
		// The receiver is registered only in this mode, and onDestroy unregisters it only when it
		// is non-null.
		if (isNeedRefresh) {
			recever = new RefreshBrodcastRecever();
			getActivity().registerReceiver(recever, new IntentFilter("com.shanxi.news.login"));
		}
	}

	/**
	 * gallery is created in onCreateView, so this must be called after the view exists.
	 */
	public void setViewpager(ViewPager pager) {
		gallery.setPager(pager);
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_mylistview_fragment_layout, container, false);
		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		listView = (MyListView) v.findViewById(R.id.new_fragment_list);
		// The gallery is always created, even when it is not added as a header, so the handler's
		// calls on it have a target.
		gallery = new TextPointGallery(getActivity());
		listView.setonRefreshListener(new onrefreshListener());
		listView.setOnLoadMoreListener(new onloadmorelistener());

		biaoji = 0;
		listAdapter = new ChoicenessFragmentListAdapter(getActivity(), mListData, biaoji);
		listView.setDividerHeight(0);

		gallery.setGalleryOnItemSelectListener(this);
		if (isHasFocus()) {
			listView.addHeaderView(gallery);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Once the first visible item index passes 1 the carousel has scrolled away
					// and its end is reported as 0; otherwise its current bounds are sent again.
					if (firstVisibleItem > 1) {
						ShanxiFragmentActivity.setGallery_YEnd(0);
					} else {
						ShanxiFragmentActivity.setGallery_YStart(gallerTop);
						ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
					}
				}
			});
			ShanxiFragmentActivity.setisInGallery(true);
		}
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// When the view is rebuilt and rows are already held, only the carousel is rebuilt;
		// otherwise the current page is downloaded.
		if (mListData.size() != 0) {
			myHandler.sendEmptyMessage(11);
		} else {
			new getListDataThread(mCurrentPage).start();
		}
		
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
		// The row's newsid must be numeric text; after the row is marked read,
		// notifyDataSetChanged redraws it.
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}

	private class OnitemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);

			gotoNewContentbyCagegryID(item);
		}
	}

	/**
	 * A non-empty link URL always wins and opens the web page; otherwise article type 10 opens
	 * pictures, 5 a live page, 11 a time-based list, and any other type the article screen.
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		Intent intent = new Intent();
		if (item.getLinkurl() != null && !item.getLinkurl().equals("")) {
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
		} else {
			int categoryId = Integer.parseInt(item.getArticletype());
			switch (categoryId) {
			case 10:
				intent.setClass(getActivity(), PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("newsid", item.getNewsidl());
				startActivity(intent);
				break;
			case 5:// 直播
				intent.setClass(getActivity(), LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("liveid", item.getConnectid());
				startActivity(intent);

				break;
			case 11:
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
	}

	/**
	 * 加载更多的方法
	 */
	private void addMore() {
		if (mListData != null && mListData.size() != 0) {
			listAdapter.addAllItem(mListData);
			listView.onLoadMoreComplete();
		}
	}

	// listener for refresh of pulltorefresh
	private class onrefreshListener implements MyListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Refresh always starts from page 1, so case 1 will replace the list.
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();
		}

	}

	// 加载列表数据的线程
	private class getListDataThread extends Thread {
		public getListDataThread(int pLoadPage) {
			loadPage = pLoadPage;
		}

		private int loadPage;

		@Override
		public void run() {
			// Message 4 is sent for every load, while the loading text (message 0) appears only on
			// a first load with an empty list.
			myHandler.sendEmptyMessage(4);
			if (mCurrentPage == 1 && mListData.size() == 0) {
				myHandler.sendEmptyMessage(0);
			}
			// Each page request asks for 20 rows of the given page.
			String json = HttpTookit.doGet(
					UrlAddr.NewsList(String.valueOf(mItemId), "0", "2", false, false, "", 20, loadPage, isNeedRefresh),
					true);
			// Pictures are requested only with page 1 and only when the carousel is on (5 of
			// them), and message 11 is sent before the list is parsed so the carousel is built
			// first.
			if (loadPage == 1 && isHasFocus()) {
				mPicList = Parse.ParseNewsPicture(HttpTookit.doGet(
						UrlAddr.NewsPicture(mItemId + "", isHasFocus + "", "5"), true));
				myHandler.sendEmptyMessage(11);
			}
			temList = Parse.ParseNewsList(json);
			// On page 1 an empty result reports no data if the network is up (-5) or a network
			// failure (-6); on later pages it only stops load-more (-7).
			if (temList == null || temList.size() == 0) {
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
				myHandler.sendEmptyMessage(1);
			}
		}
	}

	// loadmore listener
	private class onloadmorelistener implements MyListView.OnLoadMoreListener {
		@Override
		public void onLoadMoreListener() {
			// The page number is copied into the thread's own field, so a later change to
			// mCurrentPage does not change which page it fetches.
			mCurrentPage++;
			int i = mCurrentPage;
			new getListDataThread(i).start();
		}
	}

	// 滑动图片的选择
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Shows the selected picture's caption and checks its dot, whose id is position + 4000.
		if (mPicList != null) {
			gallery.setText(mPicList.get(position).getNotes());
			gallery.RadioGroupCheck(position + 4000);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Reads mPicList directly, so the count and images follow whatever list the worker thread last
	 * stored.
	 */
	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new image view is built for each position without reusing convertView, showing a
			// placeholder drawable until the image loads.
			AsyncImageView iv = new AsyncImageView(getActivity());
			Gallery.LayoutParams LP = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(LP);
			iv.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
			iv.load(mPicList.get(position).getBreviaryimges(), false);
			return iv;
		}
	}

	private void gotoNewContentbyCagegryID(PictureListBean item) {
		int categoryId = Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		switch (categoryId) {
		default:
			intent.setClass(getActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsid());
			intent.putExtra("Title", item.getTitle());
			intent.putExtra("articletype", "0");
			intent.putExtra("pic", item.getBreviaryimges());
			startActivity(intent);
			break;
		}
	}

	private boolean isHasFocus() {
		// The carousel is enabled only for these two argument values.
		return isHasFocus == 102 || isHasFocus == 104;
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only when isNeedRefresh was set in onCreate.
		if (recever != null) {
			getOwnsActivity().unregisterReceiver(recever);
		}
	}
}
