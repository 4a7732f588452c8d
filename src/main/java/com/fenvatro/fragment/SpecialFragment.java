/*
 * Shows a pull-to-refresh list of news rows for one category id, loading them page by page on a
 * background thread and applying them on the handler's thread. Pulling down resets to page 1 and
 * replaces the rows, while pulling up asks for the next page and appends it. The worker thread
 * leaves its parsed page in temlist and posts a message code, and myHandler then merges temlist
 * into mListData, which listAdapter displays. A good page-1 reply is cached through DBManager, and
 * an empty page-1 reply falls back to that cache. Tapping a row or a gallery picture opens a
 * detail screen chosen from the item's article type.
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
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

public class SpecialFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	/**
	 * Category id that goes into the list URL and serves as the page-1 cache key; onCreateView
	 * takes it from the "num" argument, or uses 1 when there are no arguments.
	 */
	private int mItemId = 0;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private TextPointGallery gallery;
	int mNum;
	View view ;
	private TextView mLoadingText;
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	ArrayList<PictureListBean> mPicList = new ArrayList<PictureListBean>();
	/**
	 * The worker thread writes the last parsed page here before posting message 1, and handler
	 * case 1 reads it.
	 */
	private ArrayList<NewsListBean> temlist = null;
	private ChoicenessFragmentListAdapter listAdapter;
	private int biaoji;
	/**
	 * Page of the latest request. A failed load of a later page steps it back by one, so the next
	 * pull-up asks for the same page again: from 1 a pull-up makes it 2, and an empty page 2 sets
	 * it back to 1.
	 */
	private int mCurrentPage=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		view = inflater.inflate(
				R.layout.new_fragment_layout, container, false);
		mLoadingText = (TextView)view.findViewById(R.id.loading_text_);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.new_fragment_list);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);

		// The gallery is created in code, not inflated, and handler case 20 removes it as a list
		// header.
		gallery = new TextPointGallery(getActivity());

		// BOTH turns on pull-down refresh and pull-up load-more, and both reach refreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new refreshListener());
		gallery.setGalleryOnItemSelectListener(this);
		gallery.setGalleryOnItemClickListener(new OnitemClickListener());
		listView.setOnItemClickListener(this);
		biaoji = 0;
		listAdapter = new ChoicenessFragmentListAdapter(getActivity(), mListData,
				biaoji);
		listView.setAdapter(listAdapter);
		ShanxiFragmentActivity.setisInGallery(false);

		// With no rows, a refresh starts and loads page 1 through onPullDownToRefresh. A lone row
		// with state 0 holds a server message, which is shown as text. In every other case message
		// 11 is posted to myHandler.
		if (mListData.size() == 0) {
			mPullRefreshListView.setRefreshing();
		} else if(mListData.size() == 1 && mListData.get(0).state == 0){
			mLoadingText.setVisibility(View.VISIBLE);
			mLoadingText.setText(mListData.get(0).msg);
		}else {
			myHandler.sendEmptyMessage(11);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each time the sliding menu closes, the host activity is set to model 2 and full-screen
		// touch mode.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {

				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity
						.setTouchModle(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		});
	}


	/**
	 * Reloads page 1 for the new id; call it only after onCreateView, because mPullRefreshListView
	 * is assigned there.
	 */
	public void change(int num) {
		mItemId = num;
		mPullRefreshListView.setRefreshing();
	}
	/**
	 * Changes the id without reloading; the next refresh uses it.
	 */
	public void SetItmeId(int num){
		mItemId = num;
	}
	@Override
	public int getNum(){
		return mItemId;
	}
	private class getListDataThread extends Thread {

		private int loadPage;

		public getListDataThread(int pLoadPage) {
			loadPage = pLoadPage;
		}

		@Override
		public void run() {
			// The loading text appears only on a first load with no rows, so rows already shown
			// stay in view during a pull-down.
			if (loadPage == 1 && mListData.size() == 0) {
				myHandler.sendEmptyMessage(0);
			}
			// Asks for 20 items of page loadPage for mItemId; doGet may return null or an empty
			// string, and both count as no reply.
			String temjson = HttpTookit.doGet(UrlAddr.NewsList(
					String.valueOf(mItemId), "0", "2", false, false,"",
					20, loadPage, false), true);
			// Only page 1 is cached: a non-empty reply overwrites the cache for mItemId, and an
			// empty reply is replaced by the cached JSON. Later pages have no fallback.
			if (loadPage == 1) {
				if (temjson != null && !temjson.equals("")) {
					DBManager.insertNewsList(true,mItemId, temjson);
				} else {
					temjson = DBManager.getNewsList(mItemId);
				}
			} 
			
			temlist = Parse.ParseNewsList(temjson);
			// A null or empty parse counts as a failure and is reported through a negative message
			// code.
			if (temlist != null&&temlist.size()!=0) {
				myHandler.sendEmptyMessage(1);
			} else {
				if(mCurrentPage != 1)
					mCurrentPage-=1;
				// On page 1 the code is -5 if the network check passes and -6 if it fails; on
				// later pages it is -7, which keeps the rows and shows a toast.
				if (loadPage == 1) {
					if (Shanxi_Application.getApplication().checkNetwork()) {
						myHandler.sendEmptyMessage(-5);
					} else {
						myHandler.sendEmptyMessage(-6);
					}
				}else {
					myHandler.sendEmptyMessage(-7);
				}			
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the row as read before it opens, then refreshes the adapter. parseInt throws
		// NumberFormatException if the news id is not numeric.
		NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
		DBManager.upDateRead(Integer.parseInt(item.getNewsidl()));
		gotoNewContentbyCagegryID(item);
		listAdapter.notifyDataSetChanged();
	}

	private void gotoNewContentbyCagegryID(NewsListBean item) {
		// Type 9 opens ContentsFragmentActivity with extra video fields, 5 opens
		// LiveFragmentAcitivity, 10 opens PicturesContentActivity, 11 opens
		// MorningNightListActivity, and any other type opens the plain content page.
		int catetype = Integer.parseInt(item.getArticletype());
		Intent intentNew = new Intent();
		switch (catetype) {
		case 9:
			intentNew.setClass(getOwnsActivity(), ContentsFragmentActivity.class);
			intentNew.putExtra("NewsId", item.getNewsidl());
			intentNew.putExtra("Title", item.getTlilte());
			intentNew.putExtra("connectid", item.getConnectid());
			intentNew.putExtra("articletype", item.getArticletype());
			intentNew.putExtra("Video1", "video1");
			intentNew.putExtra("V", "video");
			intentNew.putExtra("id", item.getConnectid());
			intentNew.putExtra("pic", item.getBreviaryimges());
			
			startActivity(intentNew);
			break;
		case 5:
			intentNew.setClass(getActivity(), LiveFragmentAcitivity.class);
			intentNew.putExtra("title", item.getTlilte());
			intentNew.putExtra("liveid", item.getConnectid());
			startActivity(intentNew);
			break;
		case 10:
			intentNew.setClass(getActivity(), PicturesContentActivity.class);
			intentNew.putExtra("id", item.getConnectid());
			intentNew.putExtra("newsid", item.getNewsidl());
			startActivity(intentNew);
			break;
		case 11:
			intentNew
					.setClass(getActivity(), MorningNightListActivity.class);
			intentNew.putExtra("title", item.getTlilte());
			intentNew.putExtra("timenewsid", item.getConnectid());
			intentNew.putExtra("isNotice", true);
			startActivity(intentNew);
			break;
		default:
			intentNew.setClass(getActivity(), ContentsFragmentActivity.class);
			intentNew.putExtra("NewsId", item.getNewsidl());
			intentNew.putExtra("Title", item.getTlilte());
			intentNew.putExtra("connectid", item.getConnectid());
			intentNew.putExtra("articletype", item.getArticletype());
			intentNew.putExtra("pic", item.getBreviaryimges());
			startActivity(intentNew);			
			break;
		}
	}

	private class refreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			
			// Resetting to 1 makes handler case 1 clear mListData before adding the new page.
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			
			// The page is advanced before the fetch starts, and the thread steps it back if the
			// page comes back empty.
			mCurrentPage += 1;
			new getListDataThread(mCurrentPage).start();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Puts the selected picture's notes under the gallery and passes the position plus 4000 to
		// RadioGroupCheck.
		gallery.setText(mPicList.get(position).getNotes());
		gallery.RadioGroupCheck( position + 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that builds the
	 * fragment; every view change from a fetch goes through here.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case 1:
				// Page 1 replaces the rows and later pages append. A first page of 20 rows gives
				// 20, and a pull-up page of 20 more gives 40.
				if (mCurrentPage == 1) {
					mListData.clear();
				}
				mListData.addAll(temlist);
				// A first row with state 0 carries a message in msg, so the text is shown, the
				// gallery is hidden and the refresh ends here instead of through message 3.
				if (!mListData.isEmpty() && mListData.get(0).state == 0){
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText(mListData.get(0).msg);
					gallery.setOverTextVisable(View.GONE);
					gallery.setVisibility(View.GONE);
					listAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}else{
				mLoadingText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Records the ids of the new page through DBManager before message 3 ends the
				// refresh indicator.
				DBManager.insertNewsIdClick(temlist);
				listAdapter.notifyDataSetChanged();
				mLoadingText.setVisibility(View.GONE);
				myHandler.sendEmptyMessage(3);}
				break;
			case 3:
				// Every error code also posts 3, so the pull indicator stops whichever way a load
				// ends.
				mPullRefreshListView.onRefreshComplete();
				break;
			case 20:
				listView.removeHeaderView(gallery);
				break;
			case -5:
				myHandler.sendEmptyMessage(3);
				// Only the text changes here; it stays visible as case 0 set it on a first load.
				mLoadingText.setText("暂无数据，下拉重试..");
				break;
			case -6:
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("加载失败，请检查网络.");				
				break;
			case -7:
				myHandler.sendEmptyMessage(3);
				Shanxi_Application.getApplication().ShowToast(
						"当前没有更多数据..");
				break;
			}
		}

	};

	/**
	 * A new AsyncImageView is built on every getView call, and convertView is ignored. Each one
	 * loads the picture's thumbnail, with gallery_pic_d as its placeholder.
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
			AsyncImageView img = new AsyncImageView(getActivity());
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(lp);
			img.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
			img.load(mPicList.get(position).getBreviaryimges(), false);
			return img;
		}
	}

	private class OnitemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PictureListBean item = (PictureListBean) parent
					.getItemAtPosition(position);
			gotoNewContentbyCagegryID(item);
		}
	}
	private void gotoNewContentbyCagegryID(PictureListBean item) {
		// the article type is parsed but every picture opens the plain content page
		Integer.parseInt(item.getArticletype());
		// Unlike the news-row route, this sends articletype "0" and no connectid.
		Intent intentNew = new Intent();
		intentNew.setClass(getActivity(), ContentsFragmentActivity.class);
		intentNew.putExtra("NewsId", item.getNewsid());
		intentNew.putExtra("Title", item.getTitle());
		intentNew.putExtra("articletype", "0");
		intentNew.putExtra("pic", item.getBreviaryimges());
		startActivity(intentNew);
	}
	/**
	 * Returns null, so callers get no pull view from this fragment.
	 */
	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

}
