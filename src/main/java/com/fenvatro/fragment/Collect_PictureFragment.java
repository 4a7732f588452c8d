/*
 * Lists the signed-in user's collected picture albums (collection type 1) in a pull-to-refresh
 * list, 10 per page. onCreate builds the image options that onCreateView hands to the adapter.
 * onActivityCreated registers the refresh listener and, after 100 ms, either starts the first load
 * or only ends the refresh. Each refresh starts a GetPicturesThread, which fetches and parses a
 * page on a worker thread. The thread then posts the conversion of CollectBean rows into
 * AtlasListBean items, followed by UIhandler messages, to the main thread, so data_list is changed
 * only there. A long press leads to a delete task whose callback removes the row.
 */
package com.fenvatro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.bean.CollectBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.PicturesFragmentAdapter;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.CollectDeteleDialog;
import com.seltavio.android.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.ColletDeleteAsyTask;
import fenvatro.seltavio.tools.MyDialogInterface;

import java.util.ArrayList;

/**
 * Acts as its own item-click listener, so a tapped row opens the album viewer.
 */
@SuppressLint("HandlerLeak")
public class Collect_PictureFragment extends Fragment implements
		android.widget.AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private View view;

	private TextView tv;

	private ArrayList<AtlasListBean> data_list = new ArrayList<AtlasListBean>();
	private PicturesFragmentAdapter mAdapter;
	/**
	 * 1-based page shared by RefreshListener and GetPicturesThread. Pull-up increments it, and a
	 * null result on a later page decrements it.
	 */
	private int mPage = 1;
	private UIhandler handler = new UIhandler();
	/**
	 * Position confirmed in the delete dialog, kept so that onComplemte removes the same entry
	 * from data_list.
	 */
	private int mPressItem = 0;
	private CollectDeteleDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.new_fragment_list);
		tv = (TextView) view.findViewById(R.id.loading_text_);
		mPullRefreshListView.setMode(Mode.BOTH);
		// Replaces the library's loading indicator with the loading_ drawable.
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.loading_));
		listView = mPullRefreshListView.getRefreshableView();

		// On first creation the list is empty, so the loading text shows until message 2 hides it
		// after page 1 arrives.
		if (data_list.size() == 0) {
			tv.setText("加载中..");
			tv.setVisibility(View.VISIBLE);
		}
		// options is built in onCreate, which runs before onCreateView, so it is ready here.
		mAdapter = new PicturesFragmentAdapter(getActivity(), options,
				data_list);

		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// position is shifted by the refresh header row
				dialog = new CollectDeteleDialog(getActivity(), listener,
						arg2 - 1);
				dialog.show();
				return true;
			}
		});
		// Used by collectlistener's callbacks to show progress while a delete runs.
		loadingdialog = new LoadingDialog(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Registered before the delayed start so that the refresh triggered in the runnable below
		// reaches it.
		mPullRefreshListView.setOnRefreshListener(new RefreshListener());
		// Runs on the main thread 100 ms later. Offline it only sends message 1. With a network
		// and an empty list, setRefreshing(false) enters the refreshing state without scrolling
		// and notifies the listener above, which loads page 1. If rows already exist, it only
		// refreshes the adapter.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!Shanxi_Application.getApplication().checkNetwork()) {
					handler.sendEmptyMessage(1);
				} else {
					if (data_list.size() == 0) {
						mPullRefreshListView.setRefreshing(false);
					} else
						handler.sendEmptyMessage(1);
				}
			}

		}, 100);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(getActivity(),
				PicturesContentActivity.class);
		// position counts the header row, so position 1 maps to data_list index 0.
		intent.putExtra("id", data_list.get(position - 1).getAlbumId());
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The same placeholder serves while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk and drawn with corners rounded by 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tuji_pic_d)
				.showImageForEmptyUri(R.drawable.tuji_pic_d)
				.showImageOnFail(R.drawable.tuji_pic_d).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

	}

	DisplayImageOptions options;
	private class RefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts from page 1.
			mPage = 1;
			new GetPicturesThread(mPage).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up advances mPage and passes a snapshot of it to the thread.
			mPage++;
			int page = mPage;
			new GetPicturesThread(page).start();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// putParcelableArrayList requires AtlasListBean to be Parcelable. The list is stored under
		// "data".
		outState.putParcelableArrayList("data", data_list);
	}

	@Override
	public void onDestroy() {
		mAdapter.Close();
		super.onDestroy();
	}

	private class GetPicturesThread extends Thread {

		/**
		 * Page captured at construction. It decides whether the list is cleared, whether the
		 * loading text is hidden, and whether a null result rolls mPage back.
		 */
		private int page;

		public GetPicturesThread(int page) {
			this.page = page;
		}

		@Override
		public void run() {
			
			// Not logged in: message 3 sets the notice text and message 1 ends the refresh,
			// without any request.
			if(Shanxi_Application.getApplication().getmLoginBean() == null){
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(1);
			}else{
				// The request is built from the field mPage at run time, with type 1 and page size
				// 10, and it is parsed here on the worker thread.
				final ArrayList<CollectBean> temp = Parse.ParseCollection(HttpTookit
						.doGet(UrlAddr.GetCollectionList(Shanxi_Application
								.getApplication().getmLoginBean().getUserid(),1, 10, mPage), true));
				// A non-null empty list still clears on page 1 and refreshes the adapter. Only a
				// null result rolls the page back, and in that case the refresh is still ended.
				if (temp != null) {
					// List changes are posted to the main thread because the adapter reads
					// data_list there. This runnable is queued ahead of the messages sent below,
					// so the items are in place before notifyDataSetChanged runs.
					handler.post(new Runnable() {
						public void run() {
							if (page == 1)
								data_list.clear();
							for (int i = 0; i < temp.size(); i++) {
								CollectBean bo = temp.get(i);
								AtlasListBean listbean = new AtlasListBean();
								listbean.setCoverImageUrl(bo.getBreviaryimges());
								listbean.setAlbumTitle(bo.getConnectname());
								listbean.setAlbumId(bo.getConnectid());
								listbean.setImgcontent(bo.getImagecount());
								data_list.add(listbean);
							}
						}
					});
					// On page 1 the loading text is hidden (message 2) before the adapter refresh
					// (message 1).
					if (page == 1)
						handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(1);
				} else {
					if (page != 1) {
						mPage--;
					}
					handler.sendEmptyMessage(1);
				}
			}
			
			
		}

	}

	
	private MyDialogInterface listener = new MyDialogInterface() {

		@Override
		public void onSureButtonClick(int num, Context context) {
			// num is the long-press position minus one, and onComplemte removes this same index
			// from data_list.
			mPressItem = num;
			// The fourth argument is the fixed type "1", matching the fetch. The album id (the
			// collection's connectid) goes second with an empty collection id, so the server removes
			// the collection by connectid and type.
			new ColletDeleteAsyTask(collectlistener).execute(
					Shanxi_Application.getApplication().getmLoginBean()
							.getUserid(), data_list.get(num).getAlbumId(), "", "1");
		}

		@Override
		public void onCancelButtonClick(int num, Context context) {
		}
	};
	private class UIhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 refreshes the adapter and ends the pull animation, and 2 hides the status
			// text. Message 3 sets the not-logged-in text without changing its visibility.
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:
				tv.setVisibility(View.GONE);
				break;
				case 3:
					tv.setText("你当前还未登录");
					break;
			}
		}

		

	}
	private LoadingDialog loadingdialog = null;
	private CollectInterface collectlistener = new CollectInterface() {
			
			@Override
			public void onComplemte(MsgBean result) {
				// loadingdialog is created in onCreateView. A non-null result removes the saved
				// row, and otherwise a toast reports the failure.
				loadingdialog.dismiss();
				if (result != null) {
					data_list.remove(mPressItem);
					mAdapter.notifyDataSetChanged();
				} else {
					Shanxi_Application.getApplication().ShowToast("删除失败");
				}
			}
			
			@Override
			public void onBegin() {
			loadingdialog.show();
			loadingdialog.setShowMsg("正在提交数据.");
			}
		};
}
