/*
 * Shows a paged news list for one channel, whose id comes from the "num" argument. Each load runs
 * on a getListDataThread, which fetches one page over HTTP. Page 1 is cached through DBManager,
 * and the cache is read back when the fetch returns nothing. Parsed rows go into temlist, and a
 * message code then moves the work to myHandler on the UI thread, where they are merged into
 * mListData and the adapter is notified. Pull-down resets mCurrentPage to 1 and pull-up increments
 * it. Tapping a row marks it read and opens a screen chosen by its article type.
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TextPointGallery;
import com.seltavio.android.views.XListView;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

public class SpecialFragmentAPI7 extends BaseFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	/**
	 * Channel id used both in the request URL and as the cache key; falls back to 1 when the
	 * fragment has no arguments.
	 */
	private int mItemId = 0;
	private XListView listView;
	private TextPointGallery gallery;
	View v;
	/**
	 * Backing list of the row adapter; it is only changed inside myHandler, so every change
	 * happens on the UI thread.
	 */
	ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	ArrayList<PictureListBean> mPicList = new ArrayList<PictureListBean>();
	/**
	 * Hand-off slot: the loader thread writes the parsed page here, and message 1 reads it.
	 */
	private ArrayList<NewsListBean> temlist = null;
	private ChoicenessFragmentListAdapter listAdapter;
	private TextView mLoadingText;
	/**
	 * Page currently requested; a value of 1 tells the handler to replace the list rather than
	 * append to it.
	 */
	private int mCurrentPage = 1;
	int mNum;
	/**
	 * Row count of the last page received, used to decide whether load-more stays enabled.
	 */
	private int currentPageSize = 0;
	private int biaoji;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
		v = inflater.inflate(R.layout.new_xlistview_fragment_layout, container, false);
		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		listView = (XListView) v.findViewById(R.id.new_fragment_list);
		listView.setDividerHeight(0);
		gallery = new TextPointGallery(getActivity());
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setTextVisable(View.INVISIBLE);
		listView.setXListViewListener(new OnRefreshListener());
		gallery.setGalleryOnItemSelectListener(this);
		gallery.setGalleryOnItemClickListener(new OnitemClickListener());

		listView.setOnItemClickListener(this);
		biaoji = 0;
		listAdapter = new ChoicenessFragmentListAdapter(getActivity(), mListData, biaoji);
		listView.setAdapter(listAdapter);
		ShanxiFragmentActivity.setisInGallery(false);
		// An empty list means this is a first creation, so loading starts. When the view is
		// rebuilt with rows already held, nothing is fetched; a lone row with state 0 is a server
		// message and is shown as text.
		if (mListData.size() == 0) {
			new getListDataThread(mCurrentPage).start();
		} else {

			if (mListData.size() == 1 && mListData.get(0).state == 0) {
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText(mListData.get(0).msg);
			} else {

				myHandler.sendEmptyMessage(11);

			}
		}

		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(1);
			}
		});
	}

	@Override
	public int getNum() {
		return mItemId;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
		// The news id must be numeric; otherwise parseInt throws before any screen opens.
		DBManager.upDateRead(Integer.parseInt((item.getNewsidl())));
		gotoNewContentbyCagegryID(item);
		// Redraws the rows after the read flag has been stored.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The numeric article type picks the target screen: 5 live, 10 album, 11 morning/evening list,
	 * 9 content with video extras, anything else plain content. For example, type "10" opens
	 * PicturesContentActivity with connectid passed as "id".
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		int categoryId = Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		switch (categoryId) {
		case 5:// 直播
			intent.setClass(getActivity(), LiveFragmentAcitivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("liveid", item.getConnectid());
			startActivity(intent);
			break;
		case 10:// 专辑
			intent.setClass(getActivity(), PicturesContentActivity.class);
			intent.putExtra("id", item.getConnectid());
			intent.putExtra("newsid", item.getNewsidl());
			startActivity(intent);
			break;
		case 11:// 早晚报
			intent.setClass(getActivity(), MorningNightListActivity.class);
			intent.putExtra("title", item.getTlilte());
			intent.putExtra("timenewsid", item.getConnectid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
		case 9:
			intent.setClass(getOwnsActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsidl());
			intent.putExtra("Title", item.getTlilte());
			intent.putExtra("connectid", item.getConnectid());
			intent.putExtra("articletype", item.getArticletype());
			intent.putExtra("Video1", "video1");
			intent.putExtra("V", "video");
			intent.putExtra("id", item.getConnectid());
			intent.putExtra("pic", item.getBreviaryimges());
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
	 * Ends both the refresh and the load-more indicators, whichever of them was running.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Shows the notes of the selected picture and checks the matching point in the indicator;
		// position must be within mPicList.
		gallery.setText(mPicList.get(position).getNotes());
		gallery.RadioGroupCheck(position + 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Builds a new AsyncImageView on every call, ignoring convertView, and loads the thumbnail
	 * over a placeholder drawable.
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
			AsyncImageView iv = new AsyncImageView(getActivity());
			Gallery.LayoutParams LP = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(LP);
			iv.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
			iv.load(mPicList.get(position).getBreviaryimges(), false);
			return iv;
		}

	}

	/**
	 * Fetches one page of 20 items; loadPage is fixed when the thread is built, so later changes
	 * to mCurrentPage do not alter this request.
	 */
	private class getListDataThread extends Thread {
		private int loadPage;

		public getListDataThread(int pLoadPage) {
			loadPage = pLoadPage;
		}

		@Override
		public void run() {
			// 只在首次加载且列表为空时显示加载提示
			if (loadPage == 1 ){
				if( mListData.size() == 0)
				myHandler.sendEmptyMessage(0);
			}
			// 参数1为频道id
			String jsonlist = HttpTookit.doGet(UrlAddr.NewsList(String.valueOf(mItemId), "0", "2", false, false, "", 20, loadPage, false), true);
			// Only page 1 touches the cache. A non-empty response overwrites the cached JSON for
			// the channel, and a null or empty one is replaced by the cached JSON, so the last
			// first page can still be shown without network. Later pages are never cached.
			if (loadPage == 1) {
				if (jsonlist != null && !jsonlist.equals("")) {
					DBManager.insertNewsList(true, mItemId, jsonlist);
				} else {
					jsonlist = DBManager.getNewsList(mItemId);
				}
			}
			// A null or empty parse result falls to the failure branch.
			temlist = Parse.ParseNewsList(jsonlist);
			if (temlist != null && temlist.size() != 0) {
				myHandler.sendEmptyMessage(1);
			} else {
				//无数据时的页面操作：显示加载失败或暂无数据提示
				if (mCurrentPage != 1)
					mCurrentPage--;
				// By this point mCurrentPage has been stepped back, so the next load-more asks for
				// the same page again. For example, page 3 comes back empty, mCurrentPage returns
				// to 2, and the next pull-up requests 3 again. A failure on page 1 sends -5 when
				// the network is up (no data) and -6 when it is down; failures on later pages send
				// -7.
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

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper and
	 * handleMessage runs there.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 开始加载
				mLoadingText.setVisibility(View.VISIBLE);
				mLoadingText.setText("加载中...");
				break;
			case -6:// 网络错误
				// The error cases post 3 instead of calling onLoad directly, so the indicators
				// stop only after the text below has been set.
				myHandler.sendEmptyMessage(3);
				listView.setPullLoadEnable(false);
				mLoadingText.setText("加载失败，请检查网络.");
				break;
			case -5:// 暂无数据
				myHandler.sendEmptyMessage(3);
				mLoadingText.setText("暂无数据，下拉重试..");
				listView.setPullLoadEnable(false);
				break;
			case -7:// 没有更多数据
				myHandler.sendEmptyMessage(3);
				Shanxi_Application.getApplication().ShowToast("当前没有更多数据..");
				break;
			case 3:// 停止刷新/加载
				onLoad();
				break;
			case 20:// 隐藏图集
				listView.removeHeaderView(gallery);
				break;
			case 1:// 数据加载成功
				// Page 1 replaces the list, and other pages append to it. For example, after 20
				// rows, page 2 with 20 more leaves 40 rows.
				if (mCurrentPage == 1) {
					mListData.clear();
				}
				mListData.addAll(temlist);
				currentPageSize = temlist.size();
				// A first row with state 0 carries a server message rather than articles, so its
				// msg is shown and the gallery is hidden.
				if (!mListData.isEmpty() && mListData.get(0).state == 0) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText(mListData.get(0).msg);
					gallery.setOverTextVisable(View.GONE);
					gallery.setVisibility(View.GONE);
					listAdapter.notifyDataSetChanged();
					myHandler.sendEmptyMessage(3);
				} else {
					// A page under 10 rows is treated as the last one. With 7 rows load-more is
					// disabled; with 20 it stays enabled.
					if (currentPageSize < 10) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					mLoadingText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// Records the ids of the newly received rows in the database.
					DBManager.insertNewsIdClick(temlist);
					listAdapter.notifyDataSetChanged();
					mLoadingText.setVisibility(View.GONE);
					myHandler.sendEmptyMessage(3);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * XListView callbacks. mCurrentPage is set before the thread starts, so the thread receives
	 * the new page number.
	 */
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

	/**
	 * The same paging logic, written for the pull-to-refresh library's two callbacks.
	 */
	private class refreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage = 1;
			new getListDataThread(mCurrentPage).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage++;
			new getListDataThread(mCurrentPage).start();
		}

	}

	/**
	 * Gallery taps resolve to a PictureListBean and open it as plain content.
	 */
	private class OnitemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PictureListBean item = (PictureListBean) parent.getItemAtPosition(position);
			gotoNewContentbyCagegryID(item);
		}
	}

	/**
	 * Parsing the article type throws on a non-numeric value before any screen opens. The target
	 * always receives articletype "0".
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
	 * Returns null, so no pull-to-refresh view is exposed; pulling is handled by the XListView.
	 */
	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}
}
