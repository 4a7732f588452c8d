/*
 * Shows a paged news list with pull-to-refresh and load-more, optionally topped by a picture
 * carousel, and opens a matching screen when a row or picture is tapped. Worker threads of
 * getListDataThread fetch and parse JSON, then post numbered messages to myHandler, which updates
 * the list, carousel and loading text on the UI thread. mCurrentPage is shared state: refresh sets
 * it to 1, load-more increments it, and a page-1 result replaces mListData instead of appending.
 * In carousel mode page 1 also fetches pictures, and the carousel's vertical bounds are pushed to
 * ShanxiFragmentActivity through static setters. onCreate reads the arguments that onCreateView
 * and the loader depend on.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.seltavio.android.views.TextPointGallery;
import com.seltavio.android.views.XListView;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CountingFragmentAPI72 extends BaseFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	private TextView mLoadingText;
	private XListView listView;
	private TextPointGallery gallery;
	/**
	 * Category id from argument "num", or 1 when there are no arguments; used in both request URLs
	 * and returned by getNum.
	 */
	private int mItemId = 0;
	/**
	 * Rows from all loaded pages; the adapter is built on this list and refreshed through update
	 * after each append.
	 */
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	/**
	 * Carousel pictures; null until message 11 arrives with arg1 == 1, and read by GalleryAdapter
	 * and onItemSelected.
	 */
	ArrayList<PictureListBean> mPicList = null;
	private ChoicenessFragmentListAdapter listAdapter;
	/**
	 * Page number of the latest request; 1 means a fresh load whose result replaces mListData.
	 */
	private int mCurrentPage = 1;
	private ArrayList<NewsListBean> temList = null;
	/**
	 * Row count of the most recent page, compared with 10 to decide whether load-more stays
	 * enabled.
	 */
	private int currentPageSize = 0;
	/**
	 * Carousel top captured after a page loads, reused by the scroll listener while the first rows
	 * are visible.
	 */
	private int gallerTop = 0;
	private int biaoji;
	/**
	 * Raw "isfrist" argument; only 102 or 104 turn carousel mode on, and the value is also sent in
	 * the picture URL.
	 */
	private int isHasFocus = 0;
	private boolean isNeedRefresh;
	private RefreshBrodcastRecever recever;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		isHasFocus = getArguments() != null ? getArguments().getInt("isfrist", 0) : 0;
		isNeedRefresh = getArguments() != null ? getArguments().getBoolean("isNeedRefresh", false) : false;
		if(isNeedRefresh){
			recever = new RefreshBrodcastRecever();
			// The receiver is registered only when isNeedRefresh is true, which is why onDestroy
			// checks it for null before unregistering.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_xlistview_fragment_layout,
				container, false);
		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		listView = (XListView) v.findViewById(R.id.new_fragment_list);
		// The carousel is always created so other methods can call it, but it is added as a list
		// header only in carousel mode.
		gallery = new TextPointGallery(getActivity());
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setTextVisable(View.INVISIBLE);
		listView.setXListViewListener(new OnRefreshListener());
		biaoji = 0;
		listAdapter = new ChoicenessFragmentListAdapter(getActivity(),
				mListData, biaoji);
		listView.setDividerHeight(0);
		gallery.setGalleryOnItemSelectListener(this);
		gallery.setGalleryOnItemClickListener(new onItemClickListener());
		// The header is added before setAdapter below, as older ListView versions require.
		if (isHasFocus()) {
			listView.addHeaderView(gallery);
			gallery.setOverTextVisable(View.INVISIBLE);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				/**
				 * 列表滚动时更新画廊在宿主Activity中的上下边界
				 */
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Once firstVisibleItem passes 1 the carousel has scrolled off, so its end is
					// reported as 0; otherwise its stored top and live bottom are reported.
					if (firstVisibleItem > 1) {
						ShanxiFragmentActivity.setGallery_YEnd(0);
					} else {
						ShanxiFragmentActivity
								.setGallery_YStart(CountingFragmentAPI72.this.gallerTop);
						ShanxiFragmentActivity
								.setGallery_YEnd(CountingFragmentAPI72.this.gallery
										.getBottom());
					}
				}
			});
			ShanxiFragmentActivity.setisInGallery(true);
		}
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		// A recreated view with rows already held skips the network: message 11 with arg1 0 keeps
		// mPicList and redraws the carousel; otherwise the current page is fetched.
		if (mListData.size() != 0) {
			myHandler.sendEmptyMessage(11);
		} else {
			new getListDataThread(mCurrentPage).start();
		}
		return v;
	}

	/**
	 * 列表点击事件监听接口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// newsidl must parse as an int; the row is marked read in the database before navigation,
		// then the adapter is notified so rows redraw.
		NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 列表内容跳转
	 * 
	 * @param item
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		Intent intent = new Intent();
		// A non-empty link URL wins over the article type; otherwise articletype, parsed as an
		// int, picks the screen, e.g. "11" with no link opens MorningNightListActivity with
		// connectid as timenewsid, while any unlisted type opens ContentsFragmentActivity.
		if (item.getLinkurl() != null && !item.getLinkurl().equals("")) {
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
		} else {
			int categoryId = Integer.parseInt(item.getArticletype());
			switch (categoryId) {
			case 10:
				// 图片
				intent.setClass(getActivity(), PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("newsid", item.getNewsidl());
				startActivity(intent);
				break;
			case 11:
				// 早晚报
				intent.setClass(getActivity(), MorningNightListActivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("timenewsid", item.getConnectid());
				intent.putExtra("isNotice", true);
				startActivity(intent);
				break;
			case 5:
				// 现场播报
				intent.setClass(getActivity(), LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("liveid", item.getConnectid());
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
	 * 画廊滑动监听
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Indicator ids are position + 4000, matching those assigned in message 11; selecting
		// picture 2 checks id 4002.
		if (mPicList != null) {
			gallery.setText(mPicList.get(position).getNotes());
			gallery.RadioGroupCheck(position + 4000);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private boolean isHasFocus() {
		return (isHasFocus == 102||isHasFocus == 104);
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

	/**
	 * 内部listview中的线程方法
	 * 
	 * @ClassName: OnRefreshListener
	 */
	private class OnRefreshListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Resetting to 1 makes message 1 clear the accumulated rows before adding the new
			// page.
			CountingFragmentAPI72.this.mCurrentPage = 1;
			new getListDataThread(CountingFragmentAPI72.this.mCurrentPage)
					.start();
		}

		@Override
		public void onLoadMore() {
			// The page is incremented before the thread starts and passed by value; after two
			// pages, load-more requests page 3.
			CountingFragmentAPI72.this.mCurrentPage += 1;
			new getListDataThread(CountingFragmentAPI72.this.mCurrentPage)
					.start();
		}
	}

	/**
	 * listview顶部的gallery适配器
	 * 
	 * @ClassName: GalleryAdapter
	 */
	private class GalleryAdapter extends BaseAdapter {
		/**
		 * Reads mPicList live, so it is attached only after message 11 has confirmed the list is
		 * non-empty.
		 */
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
			// A new image view is built on every call, ignoring convertView, with a placeholder
			// drawable shown while the image loads.
			AsyncImageView iv = new AsyncImageView(getActivity());
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(params);
			iv.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
			iv.load(mPicList.get(position).getBreviaryimges(), false);
			return iv;
		}
	}

	/**
	 * Message codes: 0 shows the loading text, 1 applies a page, 3 stops the pull indicators, 11
	 * sets up the carousel, and negative codes report failures, stop the indicators and disable
	 * load-more.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case 1:
				// Page 1 replaces the list; later pages append.
				if (mCurrentPage == 1) {
					CountingFragmentAPI72.this.mListData.clear();
				}
				listView.setTextVisable(View.VISIBLE);
				temList = (ArrayList<NewsListBean>) msg.obj;
				// Ids of the new page are recorded in the database before the rows are shown.
				DBManager.insertNewsIdClick(temList);
				CountingFragmentAPI72.this.mListData.addAll(temList);
				listAdapter.update(mListData);
				currentPageSize = temList.size();
				mLoadingText.setVisibility(View.GONE);
				myHandler.sendEmptyMessage(3);
				// A page under 10 rows is treated as the last one: 7 rows disables load-more, 20
				// rows keeps it enabled.
				if (currentPageSize < 10) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				if (isHasFocus()) {
					// Carousel bounds are re-read here because new rows may have moved the header.
					gallerTop = gallery.getTop();
					ShanxiFragmentActivity.setGallery_YStart(gallerTop);
					ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
				}
				break;
			case 3:
				onLoad();
				break;
			case -1:
				myHandler.sendEmptyMessage(3);
				// The same empty result reads as no data with a network, or as a network failure
				// without one.
				if (Shanxi_Application.getApplication().checkNetwork()) {
					mLoadingText.setText("暂无数据");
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
			case 11:
				// arg1 == 1 marks a freshly fetched picture list; other senders leave the current
				// mPicList in place.
				if (msg.arg1 == 1) {
					mPicList = (ArrayList<PictureListBean>) msg.obj;
				}
				listView.setTextVisable(View.VISIBLE);
				if (!isHasFocus()) {
					gallery.setOverTextVisable(View.GONE);
				} else {
					// A missing or empty picture list hides the carousel completely, not just its
					// caption.
					if (mPicList == null || mPicList.size() == 0) {
						gallery.setOverTextVisable(View.GONE);
						gallery.setVisibility(View.GONE);
					} else {
						mLoadingText.setVisibility(View.GONE);
						if (mPicList != null) {
							gallery.setVisibility(View.VISIBLE);
							gallery.setOverTextVisable(View.VISIBLE);
							gallery.setGalleryAdapter(new GalleryAdapter());
							// 动态加载gallery指针
							if (mPicList.size() > 0) {
								// Old indicators are cleared first so a refresh does not duplicate
								// them; one radio button is added per picture.
								gallery.clear();
								for (int i = 0; i < mPicList.size(); i++) {
									RadioButton rb = (RadioButton) getActivity()
											.getLayoutInflater().inflate(
													R.layout.gallery_radiobutton_layout,
													null);
									// Each indicator is a 15 dp square with 4 px side margins,
									// centred vertically.
									int px = Tools.dp2px(getActivity(), 15.0F);
									RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
											px, px);
									lp.setMargins(4, 0, 4, 0);
									lp.gravity = Gravity.CENTER_VERTICAL;
									rb.setLayoutParams(lp);
									rb.setId(i + 4000);
									gallery.RadioGroupAddView(rb);
								}
							}
						}
						// The indicators are stopped only on this branch; the other branches of
						// message 11 leave them running.
						myHandler.sendEmptyMessage(3);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取新闻列表数据线程
	 * 
	 * @ClassName: getListDataThread
	 */
	private class getListDataThread extends Thread {
		private int loadPage;

		public getListDataThread(int pLoadPage) {
			this.loadPage = pLoadPage;
		}

		@Override
		public void run() {
			// The loading text is shown only for a first load into an empty list, not for
			// refreshes over existing rows.
			if (mCurrentPage == 1 && mListData.size() == 0) {
				myHandler.sendEmptyMessage(0);
			}
			// Blocking request for page loadPage with 20 rows, run on this worker thread.
			String json = HttpTookit.doGet(UrlAddr.NewsList(mItemId + "", "0",
					"2", false, false, "", 20, loadPage, isNeedRefresh),
					true);

			// Pictures are fetched only for page 1 in carousel mode, up to "5", and posted as
			// message 11 before the list message, so the carousel is set up first.
			if (loadPage == 1) {
				if (isHasFocus()) {
					ArrayList<PictureListBean> picList = Parse.ParseNewsPicture(HttpTookit.doGet(
							UrlAddr.NewsPicture(mItemId + "",
									isHasFocus + "", "5"), true));
					myHandler.obtainMessage(11, 1, 0, picList).sendToTarget();
				}
			}
			// The parsed list travels inside message 1 itself, so each load delivers its own list
			// to case 1 on the UI thread.
			ArrayList<NewsListBean> pageList = Parse.ParseNewsList(json);
			// An empty or null page 1 yields -5 with a network or -6 without; an empty later page
			// yields -7, which just stops the indicators and disables load-more.
			if (pageList == null || pageList.size() == 0) {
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
				myHandler.obtainMessage(1, pageList).sendToTarget();
			}
		}
	}

	/**
	 * gallery点击的内容跳转
	 * 
	 * @param item
	 */

	private void gotoNewContentbyCagegryID(PictureListBean item) {
		// Same routing as the list version, but using the picture bean's fields (getConnectedid,
		// getNewsid, getTitle).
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
				intent.putExtra("id", item.getConnectedid());
				intent.putExtra("newsid", item.getNewsid());
				startActivity(intent);
				break;
			case 11:
				intent.setClass(getActivity(), MorningNightListActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("timenewsid", item.getConnectedid());
				intent.putExtra("isNotice", true);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(getActivity(), LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("liveid", item.getConnectedid());
				startActivity(intent);
				break;
			default:
				intent.setClass(getActivity(), ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsid());
				intent.putExtra("Title", item.getTitle());
				intent.putExtra("connectid", item.getConnectedid());
				intent.putExtra("articletype", item.getArticletype());
				intent.putExtra("pic", item.getBreviaryimges());
				startActivity(intent);
				break;
			}
		}
	}

	private class onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The carousel's adapter holds PictureListBean items, so the cast matches what
			// GalleryAdapter.getItem returns.
			PictureListBean item = (PictureListBean) parent
					.getItemAtPosition(position);
			CountingFragmentAPI72.this.gotoNewContentbyCagegryID(item);

		}
	}

	/**
	 * Stops both indicators because the caller does not know whether refresh or load-more was
	 * active.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 通过反射清空Fragment中的mChildFragmentManager
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(recever != null) {
			getOwnsActivity().unregisterReceiver(recever);
		}
	}
}
