/*
 * Shows one of three pull-to-refresh lists, picked in onCreate from the fragment arguments: news
 * rows, picture rows or video rows, each with its own bean list and adapter. Pulling down resets
 * mCurrentPage to 1 and pulling up increments it. Either pull runs the AsyncTask for the current
 * mode, whose onPostExecute merges the page into the list and posts codes to myHandler, which sets
 * the status text and ends the refresh. When isHasFocus() holds, a first-page load also fetches
 * banner items into mPicList and shows them in a TextPointGallery. A Timer then posts message 11
 * every ten seconds to advance that gallery. onCreate must run before onCreateView, because
 * initView branches on qubie and hands options to two of the adapters.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureBean;
import com.fenvatro.bean.PictureListBean;
import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.bean.morenpicbean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.ChoicenessFragmentListAdapter;
import com.fenvatro.fragment.adapter.GalleryAdapter;
import com.fenvatro.fragment.adapter.PictureAdapter;
import com.fenvatro.fragment.adapter.VidioAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.recever.RefreshBrodcastRecever;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TextPointGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.RefreshTimeHelper;
import fenvatro.seltavio.tools.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the list rows and as the selection listener for the banner
 * gallery. Clicks on gallery items go to the inner onItemClickListener instead.
 */
public class ChoicenessFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * 下拉刷新
	 */
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Status line over the list. The handler and the tasks switch it between loading, failure,
	 * empty and server-message text, and hide it once rows arrive.
	 */
	private TextView mLoadingText;

	/**
	 * Backing list for mode 0. It is handed to the adapter in initView, and the tasks change it
	 * before calling notifyDataSetChanged so the rows redraw.
	 */
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	/** 视频 */
	ArrayList<VideoDetailBean> mVideoData = new ArrayList<VideoDetailBean>();
	/** 图集 */
	ArrayList<PictureBean> mPictureDate = new ArrayList<PictureBean>();

	/**
	 * Banner items for the gallery header. It stays null until PicListAsyTask or getListDataThread
	 * assigns it, so every reader checks for null and for size 0.
	 */
	ArrayList<PictureListBean> mPicList = null;

	private ListView listView;

	private ChoicenessFragmentListAdapter listAdapter;

	private PictureAdapter pictureAdapter;

	/** 视频 adapter */
	private VidioAdapter videoAdapter;
	private View rootView;

	/**
	 * One-based page of the current list. A failed or empty page above 1 decrements it again, so
	 * the next pull-up retries the same page; for example, an empty page 3 sends -3 and leaves it
	 * at 2.
	 */
	private int mCurrentPage = 1;

	/**
	 * Taken from the "num" argument. It is the list id sent in every request URL and the value
	 * getNum returns.
	 */
	private int mItemId = 0;

	/**
	 * Top of the gallery, captured after a successful load. It is passed to ShanxiFragmentActivity
	 * as the gallery's start Y, and the scroll listener reuses it.
	 */
	private int gallerTop = 0;

	/**
	 * Comes from the "isfrist" argument. It is tested by isHasFocus() and also sent as a parameter
	 * of the banner request.
	 */
	private int ishasFocus = 0;

	private TextPointGallery gallery;

	/**
	 * Fires MyTask every ten seconds to advance the banners. onDestroy cancels it.
	 */
	private Timer timer;
	private MyTask mtask;
	/**
	 * Display width in pixels, set in onCreateView. It is split evenly among the banner indicator
	 * buttons.
	 */
	private int screenwidth = 0;
	/**
	 * 频道Id
	 */
	private int oid;
	/**
	 * 栏目Id
	 */
	private int lanmuoid;

	/**
	 * List mode set in onCreate: 0, 1 or 2. Every adapter, task and handler branch chooses its
	 * list by this value.
	 */
	private int qubie;
	/**
	 * 是否需要刷新
	 */
	private boolean isNeedRefresh;
	/**
	 * 视频组播集合
	 */
	private ArrayList<VideoDetailBean> videoLists;
	/**
	 * 视频单播集合
	 */
	private ArrayList<VideoDetailBean> videoList;

	private Button ShowLeft;

	private Button ShowRight;
	/**
	 * Created and registered only when isNeedRefresh is set, and unregistered in onDestroy only
	 * when it is non-null.
	 */
	private RefreshBrodcastRecever recever;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the view is returned to the caller, which attaches it.
		rootView = inflater.inflate(R.layout.choiceness_layout, null);
		initView();
		// Reads the same "num" argument as mItemId. It is used for the banner-image request below
		// and passed on to ContentsFragmentActivity.
		guanggaoid = getArguments().getInt("num");
		// Background fetch of an image list that keeps only the first item's thumbnail URL in
		// morenpicUrl. Handler message 1 copies that URL into news rows whose breviary image is
		// blank. If the response is missing, unparsable to a non-null bean, or empty, morenpicUrl
		// keeps its initial value.
		new Thread() {
			public void run() {
				String str = HttpTookit.doGet(UrlAddr.newsguanggao(guanggaoid + "", false), true);
				if (str != null && !str.equals("")) {
					Gson gson = new Gson();
					morenpicbean morenpic = gson.fromJson(str, morenpicbean.class);
					if (morenpic != null && morenpic.getData() != null) {
						List<com.fenvatro.bean.morenpicbean.PicItem> aliList = morenpic.getData();
						if (aliList.size() != 0) {
							com.fenvatro.bean.morenpicbean.PicItem picItem = aliList.get(0);
							morenpicUrl = picItem.getThumbnailImg();
						}
					}
				}
			};
		}.start();
		// 获取手机屏幕宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The width comes from the default display in pixels, not density-independent units.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenwidth = displayMetrics.widthPixels;
		return rootView;
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each id falls back to 1 when the fragment has no arguments.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		oid = getArguments() != null ? getArguments().getInt("oid") : 1;
		lanmuoid = getArguments() != null ? getArguments().getInt("lanmuoid") : 1;

		// Mode selection, traced: lanmuoid 452 with oid 19 gives 1; oid 28 with lanmuoid 452 gives
		// 2; lanmuoid 452 with any other oid gives 0. The first test wins, so oid 19 never reaches
		// the video check.
		if ((lanmuoid == 10 && oid == 19) || (lanmuoid == 452 && oid == 19)) {
			qubie = 1;// 图集
		} else if (oid == 28 || oid == 458) {
			qubie = 2;// 视频单播点播
		} else {
			qubie = 0;// 新闻和视频重播
		}
		ishasFocus = getArguments().getInt("isfrist", 0);
		isNeedRefresh = getArguments() != null ? getArguments().getBoolean("isNeedRefresh", false) : false;
		// The receiver listens for the "com.shanxi.news.login" action on the owning activity for
		// as long as the fragment lives.
		if(isNeedRefresh){//如果需要登陆注册
			recever = new RefreshBrodcastRecever();
			getOwnsActivity().registerReceiver(recever, new IntentFilter("com.shanxi.news.login"));
		}
		// Built here because initView, called from onCreateView, passes these options to
		// VidioAdapter and PictureAdapter. The stub, empty-URI and failure images are the same
		// drawable, and images are drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tuji_pic_d) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tuji_pic_d) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tuji_pic_d) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
				.build();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Posted so the selection is applied after the list has been laid out, which scrolls back
		// to the first position (the gallery header when one was added).
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(0);
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.new_fragment_list);
		mLoadingText = (TextView) rootView.findViewById(R.id.loading_text_);

		// BOTH enables pull-down and pull-up. These map to the two callbacks of refreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		// The gallery is always created, even when it is never added as a header, because the
		// handler and the tasks touch it in every mode.
		gallery = new TextPointGallery(getOwnsActivity());
		gallery.setGalleryOnItemSelectListener(this);
		gallery.setGalleryOnItemClickListener(new onItemClickListener());
		if (qubie == 0) {
			listAdapter = new ChoicenessFragmentListAdapter(getOwnsActivity(), mListData, qubie);
		} else if (qubie == 2) {
			videoAdapter = new VidioAdapter(getOwnsActivity(), options, mVideoData);
		} else {
			pictureAdapter = new PictureAdapter(getOwnsActivity(), options, mPictureDate);
		}

		mPullRefreshListView.setOnRefreshListener(new refreshListener());

		// The header is added only in mode 0, but the scroll listener and the in-gallery flag are
		// set in every mode whenever isHasFocus() holds.
		if (isHasFocus()) {
			if (qubie == 0) {
				listView.addHeaderView(gallery);
				gallery.setOverTextVisable(View.INVISIBLE);
			}
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// With the header at position 0 and the first row at 1, a first visible
					// position above 1 reports the gallery end as 0. Otherwise it reports the
					// saved top and the gallery's current bottom.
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

		// The data lists are fields, so they can still hold rows when the view is rebuilt. An
		// empty list is put into the refreshing state so the first page loads, while a filled list
		// only rebuilds the banners through message 11.
		if (qubie == 0) {
			listView.setAdapter(listAdapter);
			if (mListData.size() == 0) {
				mPullRefreshListView.setRefreshing();
			} else {
				// A single news item whose state is 0 is shown as its msg text in the status line
				// rather than as a row.
				if (mListData.size() == 1 && (((NewsListBean) mListData.get(0)).state == 0)) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText(((NewsListBean) mListData.get(0)).msg);
				} else {
					myHandler.sendEmptyMessage(11);
				}

			}
		} else if (qubie == 2) {
			listView.setAdapter(videoAdapter);
			if (mVideoData.size() == 0) {
				mPullRefreshListView.setRefreshing();
			} else {
				if (mVideoData.size() == 1) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText("");
				} else {
					myHandler.sendEmptyMessage(11);
				}
			}
		} else {
			listView.setAdapter(pictureAdapter);
			if (mPictureDate.size() == 0) {
				mPullRefreshListView.setRefreshing();
			} else {
				if (mPictureDate.size() == 1) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText("");
				} else {
					myHandler.sendEmptyMessage(11);
				}
			}
		}

		listView.setOnItemClickListener(this);
	}

	private class refreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts from page 1, and the task then clears the old rows before
			// adding the new page.
			mCurrentPage = 1;
			// Updates the label only on the start (pull-down) loading layout.
			mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(RefreshTimeHelper.getTimeString());
			if (qubie == 0) {
				new MyAsyTask().execute();
			} else if (qubie == 2) {
				new VideoAsyTask().execute();
			} else {
				new PictureAsyTask().execute();
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Incremented before the task starts, because doInBackground reads mCurrentPage when
			// it runs, not a copy taken here.
			mCurrentPage++;
			if (qubie == 0) {
				new MyAsyTask().execute();
			} else if (qubie == 2) {
				new VideoAsyTask().execute();
			} else {
				new PictureAsyTask().execute();
			}

		}

	}

	private class onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// Gallery items are PictureListBean values, so the click goes to the PictureListBean
			// overload of gotoNewContentbyCagegryID.
			PictureListBean item = (PictureListBean) arg0.getItemAtPosition(position);
			gotoNewContentbyCagegryID(item);
		}

	}

	private String morenpicUrl = "";
	/**
	 * The Handler binds to the looper of the thread that constructs the fragment. Messages posted
	 * by MyTask on the timer thread and by getListDataThread are handled there.
	 */
	private Handler myHandler = new Handler() {
		// Index of the banner to select next. It persists across message-11 runs: with 3 banners,
		// 1 becomes 2, and 2 wraps to 0.
		private int number;
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			// Sent by the tasks just before they add the page to the list. onPostExecute runs on
			// the main thread, so this message is handled only after it returns, when the list
			// already holds the new rows.
			case 1:
				setTimes();
				if (qubie == 0) {
					try {
						for (int i = 0; i < mListData.size(); i++) {
							NewsListBean bean = mListData.get(i);
							if (bean.getBreviaryimges().equals("")) {
								bean.setBreviaryimges(morenpicUrl);
							}
						}

						if (qubie == 0 || qubie == 2) {
							listAdapter.notifyDataSetChanged();
						} else {
							pictureAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A first news item with state 0 marks a server message, so its msg text
					// replaces the rows and the gallery is hidden.
					if (!mListData.isEmpty() && mListData.get(0).state == 0) {
						mLoadingText.setVisibility(View.VISIBLE);
						mLoadingText.setText(mListData.get(0).msg);

						gallery.setOverTextVisable(View.GONE);
						gallery.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					} else {
						mLoadingText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Recorded here only when real rows arrived, i.e. not in the state-0 case
						// above.
						DBManager.insertNewsIdClick(mListData);
						listView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();
						if (isHasFocus()) {
							gallerTop = gallery.getTop();
							ShanxiFragmentActivity.setGallery_YStart(gallerTop);
							ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
						}

					}
				} else if (qubie == 2) {
					try {
						for (int i = 0; i < mVideoData.size(); i++) {
						}

						if (qubie == 0) {
							listAdapter.notifyDataSetChanged();
						} else if (qubie == 2) {
							videoAdapter.notifyDataSetChanged();
						} else {
							pictureAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// For videos, a non-empty list hides the status text and the gallery before
					// ending the refresh.
					if (!mVideoData.isEmpty()) {
						mLoadingText.setText("");
						gallery.setOverTextVisable(View.GONE);
						mLoadingText.setVisibility(View.GONE);

						gallery.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					} else {
						mLoadingText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						DBManager.insertNewsIdClick(mListData);
						listView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();
						if (isHasFocus()) {
							gallerTop = gallery.getTop();
							ShanxiFragmentActivity.setGallery_YStart(gallerTop);
							ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
						}

					}
				} else {
					try {
						for (int i = 0; i < mPictureDate.size(); i++) {
							PictureBean bean = mPictureDate.get(i);

						}
						if (qubie == 0 || qubie == 2) {
							listAdapter.notifyDataSetChanged();
						} else {
							pictureAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// For pictures, the same rule applies: any rows hide the status text and the
					// gallery.
					if (!mPictureDate.isEmpty()) {
						mLoadingText.setText("");
						gallery.setOverTextVisable(View.GONE);

						mLoadingText.setVisibility(View.GONE);
						gallery.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					} else {
						mLoadingText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						DBManager.insertNewsIdClick(mListData);
						listView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();
						if (isHasFocus()) {
							gallerTop = gallery.getTop();
							ShanxiFragmentActivity.setGallery_YStart(gallerTop);
							ShanxiFragmentActivity.setGallery_YEnd(gallery.getBottom());
						}
					}

				}
				break;
			case 2:
				addMore();
				break;
			// Inserts at most the first three items of msg.obj at the head of the mode's list,
			// keeping their order. For example, an incoming list of 5 puts items 0, 1 and 2 at
			// positions 0, 1 and 2 and pushes existing rows down. Only news items are flagged with
			// setNotice(true), and no adapter is notified here.
			case 3:
				if (qubie == 0) {
					ArrayList<NewsListBean> arr = (ArrayList<NewsListBean>) msg.obj;
					for (int i = 0; i < (arr.size() < 3 ? arr.size() : 3); i++) {
						NewsListBean tem_bean = (NewsListBean) arr.get(i);
						tem_bean.setNotice(true);
						mListData.add(i, tem_bean);
					}
				} else if (qubie == 2) {
					ArrayList<VideoDetailBean> arr = (ArrayList<VideoDetailBean>) msg.obj;
					for (int i = 0; i < (arr.size() < 3 ? arr.size() : 3); i++) {
						VideoDetailBean tem_bean = (VideoDetailBean) arr.get(i);
						mVideoData.add(i, tem_bean);
					}
				} else {
					ArrayList<PictureBean> arr = (ArrayList<PictureBean>) msg.obj;
					for (int i = 0; i < (arr.size() < 3 ? arr.size() : 3); i++) {
						PictureBean tem_bean = (PictureBean) arr.get(i);
						mPictureDate.add(i, tem_bean);
					}
				}

				break;
			// A failed first page drops all rows of the current mode and shows the retry text.
			case -1:
				listView.setVisibility(View.VISIBLE);
				if (qubie == 0) {
					mListData.clear();
					listAdapter.notifyDataSetChanged();
				} else if (qubie == 2) {
					mVideoData.clear();
					videoAdapter.notifyDataSetChanged();
				} else {
					mPictureDate.clear();
					pictureAdapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
				mLoadingText.setText("加载失败，下拉重试..");
				break;
			// Empty first page: existing rows are left in place and only the text changes.
			case -2:
				listView.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
				mLoadingText.setText("暂无数据，下拉重试..");
				break;
			// Sent for an empty or failed page above 1; the sender also decrements mCurrentPage.
			case -3:
				mPullRefreshListView.onRefreshComplete();
				Shanxi_Application.getApplication().ShowToast("当前没有更多数据..");
				break;
			// Rebuilds the banner header from mPicList, or hides it when the fragment is not
			// focused or there are no banners. Each run also advances the selection, so the
			// ten-second MyTask turns this into auto-play.
			case 11:
				if (!isHasFocus()) {
					gallery.setOverTextVisable(View.GONE);
					gallery.setVisibility(View.GONE);
					return;
				}
				if (mPicList == null || mPicList.size() == 0) {
					gallery.setOverTextVisable(View.GONE);
					gallery.setVisibility(View.GONE);
					return;
				}
				mLoadingText.setVisibility(View.GONE);
				if (mPicList != null && mPicList.size() > 0) {
					gallery.setOverTextVisable(View.VISIBLE);
					gallery.setVisibility(View.VISIBLE);
					int is = mPicList.size();
					// Indicator width per banner; for example, 1080 pixels and 4 banners give 270
					// pixels each.
					int x = screenwidth / is;
					gallery.setOverTextVisable(View.VISIBLE);
					gallery.setVisibility(View.VISIBLE);

					gallery.setGalleryAdapter(new GalleryAdapter(getOwnsActivity(), mPicList, screenwidth));
					gallery.clear();
					// A single banner gets no indicators and returns before the selection
					// advances, so it never auto-scrolls.
					if (mPicList.size() == 1) {
						return;
					}
					for (int i = 0; i < mPicList.size(); i++) {
						View convertView = getOwnsActivity().getLayoutInflater().inflate(R.layout.gallery_radiobutton_layout, null);
						RadioButton rb = (RadioButton) convertView;
						Tools.dp2px(getOwnsActivity(), 15.0F);
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(x, 3);
						lp.gravity = Gravity.LEFT;
						rb.setLayoutParams(lp);
						// Ids start at 4000 so that onItemSelected can check the indicator with
						// position + 4000.
						rb.setId(i + 4000);
						gallery.RadioGroupAddView(rb);
					}

					number++;
					if (number == mPicList.size()) {
						number = 0;
					}
					// A manual swipe left or right overrides the automatic step with the gallery's
					// own position, and the flag is cleared so the next tick steps normally.
					if (gallery.getIsLeft()) {//手动左划状态
						number = gallery.getScrollingLeftNum();
						gallery.setIsLeft(false);
					}
					if (gallery.getIsRight()) {//手动右划状态
						number = gallery.getScrollingRightNum();
						gallery.setIsRight(false);
					}
					gallery.setSelection(number);
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
				break;
				// Sent at the start of every load to hide the gallery overlay text.
				case 12:
					gallery.setOverTextVisable(View.GONE);
					break;
			}
		}
	};
	DisplayImageOptions options;
	private int guanggaoid;

	/**
	 * Runs for handler message 2. It records the mode's whole list through DBManager and passes it
	 * to the adapter's addAllItem, then ends the refresh. An empty list returns early and leaves
	 * the refresh indicator running.
	 */
	private void addMore() {
		if (qubie == 0) {
			if (mListData == null || mListData.size() == 0) {
				return;
			} else {
				DBManager.insertNewsIdClick(mListData);
			}
			listAdapter.addAllItem(mListData);
			mPullRefreshListView.onRefreshComplete();
		} else if (qubie == 2) {
			if (mVideoData == null || mVideoData.size() == 0) {
				return;
			} else {
				DBManager.insertNewsIdClickv(mVideoData);
			}
			videoAdapter.addAllItem(mVideoData);
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (mPictureDate == null || mPictureDate.size() == 0) {
				return;
			} else {
				DBManager.insertNewsIdClicka(mPictureDate);
			}
			pictureAdapter.addAllItem(mPictureDate);
			mPullRefreshListView.onRefreshComplete();
		}

	}

	// 列表分类点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Mode 0 marks the row read by its numeric id, opens it, and redraws so the read state
		// shows. Mode 1 opens the picture set. Mode 2 rows do nothing here. Integer.parseInt
		// throws NumberFormatException on a non-numeric id.
		if (qubie == 0) {
			NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
			DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
			gotoNewContentbyCagegryID(item);
			listAdapter.notifyDataSetChanged();
		} else if (qubie == 1) {
			PictureBean item = (PictureBean) parent.getItemAtPosition(position);
			DBManager.upDateRead(Integer.parseInt(item.getNewsid()));
			Intent intent = new Intent();
			intent.setClass(getOwnsActivity(), PicturesContentActivity.class);
			intent.putExtra("id", item.getAlbumId());
			intent.putExtra("newsid", item.getNewsid());
			startActivity(intent);
			pictureAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * A non-empty link URL always wins and opens WebActivity. Otherwise the article type, parsed
	 * as an int, picks the screen: 10 for pictures, 5 for live, 11 for the morning/night list, and
	 * any other value for the content screen.
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		Intent intent = new Intent();
		if (item.getLinkurl() != null && !item.getLinkurl().equals("")) {
			intent.setClass(getOwnsActivity(), WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
		} else {
			int categoryId = Integer.parseInt(item.getArticletype());
			switch (categoryId) {
			case 10:
				intent.setClass(getOwnsActivity(), PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("newsid", item.getNewsidl());
				startActivity(intent);
				break;
			case 5:
				// 直播拼装
				intent.setClass(getOwnsActivity(), LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("liveid", item.getConnectid());
				startActivity(intent);
				break;
			case 11:
				intent.setClass(getOwnsActivity(), MorningNightListActivity.class);
				intent.putExtra("NewsId", item.getNewsidl());
				intent.putExtra("title", item.getTlilte());
				intent.putExtra("timenewsid", item.getConnectid());
				intent.putExtra("isNotice", true);
				startActivity(intent);
				break;
			default:
				intent.setClass(getOwnsActivity(), ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsidl());
				intent.putExtra("Title", item.getTlilte());
				intent.putExtra("connectid", item.getConnectid());
				intent.putExtra("articletype", item.getArticletype());
				intent.putExtra("guanggaoid", guanggaoid);
				intent.putExtra("pic", item.getBreviaryimges());
				startActivity(intent);
				break;
			}

		}

	}

	/**
	 * Keeps the overlay title and the checked indicator in step with the gallery position, using
	 * the same 4000 offset as the indicator ids.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mPicList != null && !mPicList.isEmpty()) {
			gallery.setText(mPicList.get(position).getTitle());
			gallery.RadioGroupCheck(position + 4000);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Same routing rule as the NewsListBean overload, with two differences. Type 9 opens the
	 * content screen with extra video extras. The default case sends the image under both "pic"
	 * and "xiangguanxinwen" and does not send guanggaoid.
	 */
	private void gotoNewContentbyCagegryID(PictureListBean item) {
		Intent intent = new Intent();
		if (item.getLinkurl() != null && !item.getLinkurl().equals("")) {
			intent.setClass(getOwnsActivity(), WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
		} else {
			int categoryId = Integer.parseInt(item.getArticletype());
			switch (categoryId) {
			case 9:
				intent.setClass(getOwnsActivity(), ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsid());
				intent.putExtra("Title", item.getTitle());
				intent.putExtra("connectid", item.getConnectedid());
				intent.putExtra("articletype", item.getArticletype());
				intent.putExtra("Video1", "video1");
				intent.putExtra("V", "video");
				intent.putExtra("id", item.getConnectedid());
				intent.putExtra("guanggaoid", guanggaoid);
				intent.putExtra("pic", item.getBreviaryimges());
				startActivity(intent);
				break;
			case 10:
				intent.setClass(getOwnsActivity(), PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectedid());
				intent.putExtra("newsid", item.getNewsid());
				startActivity(intent);
				break;
			case 5:
				// 直播拼装
				intent.setClass(getOwnsActivity(), LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("liveid", item.getConnectedid());
				startActivity(intent);
				break;
			case 11:
				intent.setClass(getOwnsActivity(), MorningNightListActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("timenewsid", item.getConnectedid());
				intent.putExtra("isNotice", true);
				startActivity(intent);
				break;
			default:
				intent.setClass(getOwnsActivity(), ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsid());
				intent.putExtra("Title", item.getTitle());
				intent.putExtra("connectid", item.getConnectedid());
				intent.putExtra("articletype", item.getArticletype());
				intent.putExtra("pic", item.getBreviaryimges());
				intent.putExtra("xiangguanxinwen", item.getBreviaryimges());
				startActivity(intent);
				break;
			}

		}

	}

	/**
	 * Thread-based loader for one page, following the same rules as the tasks. A null parse result
	 * means failure (-1 on page 1), an empty result means no data (-2 on page 1), and either one
	 * on a later page sends -3 and decrements mCurrentPage. A non-empty result sends 1. Parsed
	 * pages are stored in tem_list, pictureList, videoLists or videoList.
	 */
	private class getListDataThread extends Thread {

		private int loadPage;

		public getListDataThread(int pLoadPage) {
			this.loadPage = pLoadPage;
		}

		@Override
		public void run() {
			// Hides the gallery overlay text, then shows "loading" only when the mode's list is
			// still empty.
			myHandler.sendEmptyMessage(12);
			if (qubie == 1) {
				if (mPictureDate == null || mPictureDate.size() == 0) {
					myHandler.sendEmptyMessage(0);
				}
			} else if (qubie == 2) {
				if (mVideoData == null || mVideoData.size() == 0) {
					myHandler.sendEmptyMessage(0);
				}
			} else {
				if (mListData == null || mListData.size() == 0) {
					myHandler.sendEmptyMessage(0);
				}
			}

			if (qubie == 1) {

				pictureList = Parse.ParsePicture(HttpTookit.doGet(UrlAddr.Picture(mItemId + "", loadPage), true));

				if (pictureList == null || pictureList.size() == 0) {
					if (pictureList == null) {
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
				} else {
					myHandler.sendEmptyMessage(1);
				}
			} else if (qubie == 2) {
				if (lanmuoid == 452) {
					videoLists = Parse.ParseVideoList(HttpTookit.doGet(UrlAddr.getVideoLists(mItemId, 20, loadPage, 2), true));
					if (videoLists == null || videoLists.size() == 0) {
						if (videoLists == null) {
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
					} else {
						myHandler.sendEmptyMessage(1);
					}
				} else {
					videoList = Parse.ParseVideoList(HttpTookit.doGet(UrlAddr.getVideoList(mItemId + "", 20, loadPage), true));
					if (videoList == null || videoList.size() == 0) {
						if (videoList == null) {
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
					} else {
						myHandler.sendEmptyMessage(1);
					}
				}

			} else {
				tem_list = Parse.ParseNewsList(HttpTookit.doGet(UrlAddr.NewsList(mItemId + "","0", "2", false, false, "", 20, loadPage,isNeedRefresh), true));
				if (tem_list == null || tem_list.size() == 0) {
					if (tem_list == null) {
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
				} else {
					myHandler.sendEmptyMessage(1);
				}
			}
			// On page 1 it starts the ten-second banner timer and, when focused, fetches the
			// banners on this thread before asking the handler to draw them.
			if (loadPage == 1) {
				timer = new Timer();
				mtask = new MyTask();
				timer.schedule(mtask, 10 * 1000, 10 * 1000); // 10秒后启动任务,每隔10秒执行一次
				if (isHasFocus()) {
					mPicList = Parse.ParseNewsPicture(HttpTookit.doGet(UrlAddr.NewsPicture(mItemId + "", ishasFocus + "", "3"), true));
					if (mPicList.size() > 0 && mPicList.size() != 0) {
						myHandler.sendEmptyMessage(11);
					}
				}

			}
		}
	}

	/**
	 * Last news page parsed by getListDataThread.
	 */
	private ArrayList<NewsListBean> tem_list = null;

	/**
	 * Last picture page parsed by getListDataThread.
	 */
	private ArrayList<PictureBean> pictureList = null;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs on the timer's thread and only posts message 11, so the gallery is touched on the
	 * handler's thread.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {
			myHandler.sendEmptyMessage(11);
		}
	}

	/**
	 * Loads one page of picture items for mode 1, with the page number read from mCurrentPage at
	 * run time.
	 */
	private class PictureAsyTask extends AsyncTask<Void, Integer, ArrayList<PictureBean>> {

		@Override
		protected ArrayList<PictureBean> doInBackground(Void... params) {
			return Parse.ParsePicture(HttpTookit.doGet(UrlAddr.Picture(mItemId + "", mCurrentPage), true));
		}

		@Override
		protected void onPostExecute(ArrayList<PictureBean> result) {

			// A null or empty result on page 1 shows the failure message only when nothing is on
			// screen, so a failed refresh keeps the old rows. On a later page it sends -3 and
			// steps the page back.
			if (result == null || result.isEmpty()) {
				if (mCurrentPage == 1 && mPictureDate.size() == 0) {
					myHandler.sendEmptyMessage(-1);
				}
				if (mCurrentPage != 1) {
					myHandler.sendEmptyMessage(-3);
					mCurrentPage--;
				}
				mPullRefreshListView.onRefreshComplete();
			} else {
				if (result != null && !result.isEmpty()) {
					myHandler.sendEmptyMessage(1);
					// Page 1 replaces the rows, and later pages are appended.
					if (mCurrentPage == 1) {
						mPictureDate.clear();
					}
					mPictureDate.addAll(result);
					mLoadingText.setVisibility(View.GONE);
					pictureAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				} else {
					if (mCurrentPage == 1) {
						myHandler.sendEmptyMessage(-2);
					} else {
						myHandler.sendEmptyMessage(-3);
						mCurrentPage--;
					}

				}
			}

			// After any first-page result, success or not, a focused fragment reloads its banners.
			if (mCurrentPage == 1 && isHasFocus()) {
				new PicListAsyTask().execute();
			}
		}

		@Override
		protected void onPreExecute() {
			// Hides the overlay text, then shows the loading text only for a first load into an
			// empty list.
			myHandler.sendEmptyMessage(12);
			if (mPictureDate.size() == 0 && mCurrentPage == 1) {
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("数据加载中");
			}

		}
	}

	/**
	 * Loads one page of 20 videos for mode 2. lanmuoid 452 selects getVideoLists with an extra
	 * argument of 2, and any other value selects getVideoList.
	 */
	private class VideoAsyTask extends AsyncTask<Void, Integer, ArrayList<VideoDetailBean>> {

		@Override
		protected ArrayList<VideoDetailBean> doInBackground(Void... params) {
			if (lanmuoid == 452) {
				return Parse.ParseVideoList(HttpTookit.doGet(UrlAddr.getVideoLists(mItemId, 20, mCurrentPage, 2), true));
			} else {
				return Parse.ParseVideoList(HttpTookit.doGet(UrlAddr.getVideoList(mItemId + "", 20, mCurrentPage), true));
			}

		}

		@Override
		protected void onPostExecute(ArrayList<VideoDetailBean> result) {

			// Same outcome rules as PictureAsyTask, applied to mVideoData.
			if (result == null || result.isEmpty()) {
				if (mCurrentPage == 1 && mVideoData.size() == 0) {
					myHandler.sendEmptyMessage(-1);
				}
				if (mCurrentPage != 1) {
					myHandler.sendEmptyMessage(-3);
					mCurrentPage--;
				}
				mPullRefreshListView.onRefreshComplete();
			} else {
				if (result != null && !result.isEmpty()) {
					myHandler.sendEmptyMessage(1);
					if (mCurrentPage == 1) {
						mVideoData.clear();
					}
					mVideoData.addAll(result);
					mLoadingText.setVisibility(View.GONE);
					videoAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				} else {
					if (mCurrentPage == 1) {
						myHandler.sendEmptyMessage(-2);
					} else {
						myHandler.sendEmptyMessage(-3);
						mCurrentPage--;
					}

				}
			}

			if (mCurrentPage == 1 && isHasFocus()) {
				new PicListAsyTask().execute();
			}
		}

		@Override
		protected void onPreExecute() {
			myHandler.sendEmptyMessage(12);
			if (mVideoData.size() == 0 && mCurrentPage == 1) {
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("数据加载中");
			}

		}
	}

	/**
	 * Loads one page of 20 news items for mode 0, passing isNeedRefresh into the request URL.
	 */
	private class MyAsyTask extends AsyncTask<Void, Integer, ArrayList<NewsListBean>> {

		@Override
		protected ArrayList<NewsListBean> doInBackground(Void... params) {
			return Parse.ParseNewsList(HttpTookit.doGet(UrlAddr.NewsList(mItemId + "","0", "2", false, false, "", 20, mCurrentPage,isNeedRefresh), true));
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {
			// Same outcome rules as PictureAsyTask, applied to mListData.
			if (result == null || result.isEmpty()) {
				if (mCurrentPage == 1 && mListData.size() == 0) {
					myHandler.sendEmptyMessage(-1);
				}
				if (mCurrentPage != 1) {
					myHandler.sendEmptyMessage(-3);
					mCurrentPage--;
				}
				mPullRefreshListView.onRefreshComplete();
			} else {
				if (result != null && !result.isEmpty()) {
					myHandler.sendEmptyMessage(1);
					if (mCurrentPage == 1) {
						mListData.clear();
					}
					mListData.addAll(result);
					mLoadingText.setVisibility(View.GONE);
					listAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				} else {
					if (mCurrentPage == 1) {
						myHandler.sendEmptyMessage(-2);
					} else {
						myHandler.sendEmptyMessage(-3);
						mCurrentPage--;
					}

				}
			}

			if (mCurrentPage == 1 && isHasFocus()) {
				new PicListAsyTask().execute();
			}
		}

		@Override
		protected void onPreExecute() {
			myHandler.sendEmptyMessage(12);
			if (mListData.size() == 0 && mCurrentPage == 1) {
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("数据加载中");
			}

		}
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullRefreshListView;
	}

	/**
	 * Fetches the banner list and builds the gallery header on the main thread. It is started by
	 * the three page tasks after a first-page load.
	 */
	private class PicListAsyTask extends AsyncTask<Void, Integer, ArrayList<PictureListBean>> {

		/**
		 * Starts at 0 for each new task, so the first step selects index 1 unless a swipe flag
		 * overrides it. With 3 banners, setSelection(1) is called.
		 */
		private int number;

		@Override
		protected ArrayList<PictureListBean> doInBackground(Void... params) {
			// The list is handed to onPostExecute, which sets mPicList on the main thread where the
			// handler and onItemSelected read it.
			return Parse.ParseNewsPicture(HttpTookit.doGet(UrlAddr.NewsPicture(mItemId + "", ishasFocus + "", "3"), true));
		}

		@Override
		protected void onPostExecute(ArrayList<PictureListBean> result) {
			// Assigned even when null, so a failed fetch clears banners that were shown before.
			mPicList = result;
			if (!isHasFocus()) {
				gallery.setOverTextVisable(View.GONE);
				gallery.setVisibility(View.GONE);
				return;
			}
			if (mPicList == null || mPicList.size() == 0) {
				gallery.setOverTextVisable(View.GONE);
				gallery.setVisibility(View.GONE);
				return;
			}
			mLoadingText.setVisibility(View.GONE);
			if (mPicList != null && mPicList.size() > 0) {
				gallery.setOverTextVisable(View.VISIBLE);
				gallery.setVisibility(View.VISIBLE);
				int is = mPicList.size();
				int x = screenwidth / is;
				gallery.setOverTextVisable(View.VISIBLE);
				gallery.setVisibility(View.VISIBLE);

				gallery.setGalleryAdapter(new GalleryAdapter(getOwnsActivity(), mPicList, screenwidth));
				gallery.clear();
				if (mPicList.size() == 1) {
					return;
				}
				for (int i = 0; i < mPicList.size(); i++) {
					View convertView = getOwnsActivity().getLayoutInflater().inflate(R.layout.gallery_radiobutton_layout, null);
					RadioButton rb = (RadioButton) convertView;
					Tools.dp2px(getOwnsActivity(), 15.0F);
					RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(x, 3);
					// Bottom-left gravity here, whereas handler message 11 builds the same
					// indicators with left gravity only.
					lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
					rb.setLayoutParams(lp);
					rb.setId(i + 4000);
					gallery.RadioGroupAddView(rb);
				}

				// Each first-page load replaces the 10-second timer, which posts message 11 to
				// advance the gallery.
				if (timer != null) {
					// Only reached with two or more banners, since a single banner returns before
					// this point and keeps whatever timer was already running.
					timer.cancel();
				}
				timer = new Timer();
				mtask = new MyTask();
				timer.schedule(mtask, 10 * 1000, 10 * 1000); // 10秒后启动任务,每隔10秒执行一次
				number++;
				if (number == mPicList.size()) {
					number = 0;
				}
				if (gallery.getIsLeft()) {//手动左划状态
					number = gallery.getScrollingLeftNum();
					gallery.setIsLeft(false);
				}
				if (gallery.getIsRight()) {//手动右划状态
					number = gallery.getScrollingRightNum();
					gallery.setIsRight(false);
				}
				gallery.setSelection(number);
			} else {
				mPullRefreshListView.onRefreshComplete();
			}
		}

		@Override
		protected void onPreExecute() {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops MyTask from posting message 11 after the fragment is gone. Nulling the
		// field keeps a later check from cancelling it twice.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(recever != null){
			getOwnsActivity().unregisterReceiver(recever);
		}
	}
	
	

	private boolean isHasFocus() {
		// True only for the two values 102 and 104 of the "isfrist" argument. Every other value,
		// including the default 0, disables the banner header.
		return (ishasFocus == 102 || ishasFocus == 104) ? true : false;
	}

	/**
	 * Fetch-then-cache lookup keyed by the request URL. With a network it downloads and stores any
	 * non-empty response, and falls back to the stored copy when the download comes back empty.
	 * Without a network it reads only the stored copy.
	 */
	private String dbmanage(String interfacestr) {
		String str = "";
		if (Shanxi_Application.getApplication().checkNetwork()) {
			str = HttpTookit.doGet(interfacestr, true);
			if (str != null && !str.equals("")) {
				DBManager.insertNewsList(true, interfacestr, str);
			} else {
				str = DBManager.getNewsList(interfacestr);
			}
		} else {
			str = DBManager.getNewsList(interfacestr);
		}
		return str;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		 try {
            // Clears the support Fragment's private child FragmentManager by reflection after
            // detach, so a later attach starts without the old one. If the field name is absent in
            // the support library in use, the exception is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            
            childFragmentManager.setAccessible(true);
            
            childFragmentManager.set(this, null);
             
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}

}
