/*
 * Shows a paged news list loaded from one fixed news-list query. A getListDataThread downloads and
 * parses one page into listDate, then posts a result code to myHandler. On the UI thread the
 * handler builds or extends the adapter, updates the loading text and ends the pull-to-refresh
 * animation. Pulling down resets mCurrentPage to 1 and pulling up increments it; the worker steps
 * it back when a later page comes back empty or failed. Tapping a row records it as read in
 * DBManager and opens a screen chosen by the row's link URL or article type.
 */
package com.fenvatro.shanxi.open.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.ChoicenessFragmentListAdapter;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.recever.RefreshBrodcastRecever;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;
import java.util.Timer;

public class Biyao extends WithTopActivitys implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ChoicenessFragmentListAdapter listAdapter;
	private TextView mLoadingText;
	private ArrayList<NewsListBean> listDate;
	private TextPointGallery gallery;
	private boolean isNeedRefresh;
	private ListView listView;
	private RefreshBrodcastRecever recever;
	private String morenpicUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.jubao);
		initView();
		Bundle arg = (Bundle) getArguments();
		// A missing argument bundle leaves the flag false; the flag also decides whether the
		// receiver is registered and is passed into every list request URL.
		isNeedRefresh = arg != null ? arg.getBoolean("isNeedRefresh", false)
				: false;
		if (isNeedRefresh) {
			recever = new RefreshBrodcastRecever();
			registerReceiver(recever, new IntentFilter("com.shanxi.news.login"));
		}
	}

	private Object getArguments() {
		return null;
	}
	
	/**
	 * One-based page number of the most recent request: set to 1 on pull-down, incremented on
	 * pull-up, and decremented by the worker thread when that page yields nothing.
	 */
	private int mCurrentPage = 1;

	private Handler myHandler = new Handler() {
		private int number;

		@Override
		public void handleMessage(Message msg) {
			// Negative codes are failure or empty outcomes, 0 shows the loading text, 1 is a fresh
			// first page and 2 is a later page; codes 1, 2, -1 and -2 all read state the worker
			// thread has just written.
			switch (msg.what) {
			// A later page was empty or failed: the rows already shown stay as they are and only a
			// toast is shown.
			case -3:
				mPullRefreshListView.onRefreshComplete();
				Shanxi_Application.getApplication().ShowToast("当前没有更多数据..");
				break;
			// The first page parsed to an empty list: the rows already in the adapter are left
			// unchanged and only the status text changes.
			case -2:
				listView.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
				mLoadingText.setText("暂无数据，下拉重试..");
				break;
			case -1:
				// The first page failed to parse (null): an adapter over a new empty list replaces
				// the old one, so stale rows disappear.
				listView.setVisibility(View.VISIBLE);
				listDate = new ArrayList<NewsListBean>();
				listAdapter = new ChoicenessFragmentListAdapter(Biyao.this, listDate,
						0);
				listView.setAdapter(listAdapter);
				mPullRefreshListView.onRefreshComplete();
				mLoadingText.setText("加载失败，下拉重试..");
				break;
			case 0: // 初始化 显示成"加载中.."
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case 1:
				// The adapter is rebuilt around the newly fetched list, so every code-1 result
				// replaces what was shown.
				listAdapter = new ChoicenessFragmentListAdapter(Biyao.this, listDate,
						0);
				listView.setAdapter(listAdapter);
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:
				// A later page can arrive before any page 1 built the adapter.
				if (listAdapter == null) {
					listAdapter = new ChoicenessFragmentListAdapter(Biyao.this,
							new ArrayList<NewsListBean>(), 0);
					listView.setAdapter(listAdapter);
				}
				// listDate now holds only the rows of the page just fetched, so addMore appends
				// them after the rows already in the adapter.
				addMore();
				break;
			case 3:
				// Up to three items from msg.obj are marked as notices and inserted at the top in
				// their own order; for example, with five items, items 0, 1 and 2 go to indexes 0,
				// 1 and 2 of listDate.
				ArrayList<NewsListBean> arr = (ArrayList<NewsListBean>) msg.obj;
				for (int i = 0; i < (arr.size() < 3 ? arr.size() : 3); i++) {
					NewsListBean tem_bean = arr.get(i);
					tem_bean.setNotice(true);
					listDate.add(i, tem_bean);
				}
				break;
			case 11:
				if (!isHasFocus()) { // 焦点去掉
					gallery.setOverTextVisable(View.GONE);
					gallery.setVisibility(View.GONE);
				} else {
					mLoadingText.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new refreshListener());
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		mLoadingText = (TextView) findViewById(R.id.loading_text_);
		
		setTopTitle("辟谣");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		this.getIntent().getStringExtra("num");
		new getListDataThread(mCurrentPage).start();
		
		listView.setOnItemClickListener(this);
	}
	/**
	 * A non-empty link URL always opens WebActivity; otherwise the numeric articletype selects the
	 * screen, and a non-numeric articletype makes Integer.parseInt throw NumberFormatException.
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		Intent intent = new Intent();
		if (item.getLinkurl() != null && !item.getLinkurl().equals("")) {
			intent.setClass(this, WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
		} else {
			int categoryId = Integer.parseInt(item.getArticletype());
			switch (categoryId) {
			// 跳转直播
			case 5:
				intent.setClass(this, LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("liveid", item.getConnectid());
				startActivity(intent);
				break;

			// 图集 跳转
			case 10:
				// 图集列表 跳转到内容页
				intent.setClass(this, PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("newsid", item.getNewsidl());
				startActivity(intent);
				break;
			// 晨夜报列表
			case 11:
				intent.setClass(this, MorningNightListActivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("timenewsid", item.getConnectid());
				intent.putExtra("isNotice", true);
				startActivity(intent);
				break;
			// 其他电子栏目跳转
			default:
				intent.setClass(this, ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsidl());
				intent.putExtra("Title", item.getTlilte());
				intent.putExtra("connectid", item.getConnectid());
				intent.putExtra("articletype", item.getArticletype());
				// Type 9 goes to the same content screen as the default case but adds the video
				// extras, and uses the connect id as "id".
				if (categoryId == 9) {
					intent.putExtra("Video1", "video1");
					intent.putExtra("V", "video");
					intent.putExtra("id", item.getConnectid());
					intent.putExtra("pic", item.getBreviaryimges());
				} else {
					intent.putExtra("pic", item.getBreviaryimges());
				}
				startActivity(intent);
				break;
			}
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The news id is parsed as an int to store the read state before navigating, and the
		// adapter is then notified so its rows are redrawn after that change.
		NewsListBean item = (NewsListBean) arg0.getItemAtPosition(arg2);
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl())); // 数据库状态改变
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}
	

	private boolean isHasFocus() {
		// True only for the values 102 and 104.
		return ishasFocus == 102 || ishasFocus == 104;
	}
	private int ishasFocus = 0;
	
	
	private int gallerTop = 0;
	

	private void addMore() {
		// With no rows fetched, the method returns without touching the adapter or the database.
		if (listDate == null || listDate.size() == 0) {
			return;
		}
		// The fetched ids are stored through DBManager before the rows reach the adapter.
		DBManager.insertNewsIdClick(listDate);
		listAdapter.addAllItem(listDate);
		mPullRefreshListView.onRefreshComplete();
	}


	/**
	 * 获取数据线程
	 *
	 */
	private class getListDataThread extends Thread {
		private Timer timer;

		/**
		 * The page number is captured when the thread is created, so later changes to mCurrentPage
		 * do not change which page this thread loads.
		 */
		public getListDataThread(int loadPage) {
			this.loadPage = loadPage;
		}

		private int loadPage;

		@Override
		public void run() {
			// The query values are fixed apart from the page number and the refresh flag; each
			// page asks for 20 items.
			listDate = Parse.ParseNewsList(HttpTookit.doGet(UrlAddr.NewsList("16987",
					"0", "2", false, false, "", 20, loadPage,
					isNeedRefresh), true));
			// Non-empty results send 1 for page 1 and 2 otherwise. A null result sends -1 on page
			// 1, and an empty result sends -2. For a later page, either case sends -3 and steps
			// the counter back: if a pull-up from page 2 asks for page 3 and gets nothing,
			// mCurrentPage returns to 2, so the next pull-up asks for page 3 again.
			if (listDate != null && listDate.size() != 0) {
				myHandler.sendEmptyMessage(loadPage == 1 ? 1 : 2);
			} else if (listDate == null) {
				if (loadPage == 1) {
					myHandler.sendEmptyMessage(-1);
				} else {
					myHandler.sendEmptyMessage(-3);
					mCurrentPage--;
				}
			} else {
				if (loadPage == 1) {
					myHandler.sendEmptyMessage(-2);
				} else {
					myHandler.sendEmptyMessage(-3);
					mCurrentPage--;
				}
			}

		}
	}

	/**
	 * 设置下拉刷新
	 *
	 */
	private class refreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling down always restarts at page 1, and the code-1 result then replaces the
			// adapter.
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage++;
			new getListDataThread(mCurrentPage).start();

		}

	}
}
