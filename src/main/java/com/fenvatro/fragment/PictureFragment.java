/*
 * Shows a pull-to-refresh list of picture albums for the category passed as the "num" argument.
 * The list first comes from the local cache (DBManager.getTuji) and is then refreshed from the
 * network. Pulling down reloads page 1 and pulling up asks for the next page; each load runs on a
 * GetPicturesThread that edits the shared data_list and posts codes to UIhandler, which redraws
 * the adapter on the UI thread and ends the refresh animation. Page 1 results replace the list and
 * are written back to the cache. Tapping an album opens PicturesContentActivity.
 */
package com.fenvatro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.PicturesFragmentAdapter;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 主界面 图集
 */
public class PictureFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private View view;
	private PullToRefreshListView mPullRefreshListView;
	private PicturesFragmentAdapter mAdapter;
	/**
	 * Shared by the UI thread and the loader threads; onCreateView replaces it with the cached
	 * albums.
	 */
	private ArrayList<AtlasListBean> data_list = new ArrayList<AtlasListBean>();
	/**
	 * Last page requested: pull-down sets it to 1, pull-up adds 1, and a failed later page takes
	 * it back.
	 */
	private int mPage = 1;
	private UIhandler handler = new UIhandler();
	/**
	 * True only until the first delayed run in onActivityCreated; that run starts a refresh, and
	 * later runs only redraw.
	 */
	private boolean isfrist = true;
	private TextView tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.new_fragment_list);
		tv = (TextView) view.findViewById(R.id.loading_text_);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new RefreshListener());
		listView = mPullRefreshListView.getRefreshableView();
		// Cached albums are shown at once; with an empty cache the loading text stays up until
		// page 1 arrives (message 2).
		data_list = DBManager.getTuji();
		if (data_list.size() == 0) {
			tv.setText("加载中..");
			tv.setVisibility(View.VISIBLE);
		}
		mAdapter = new PicturesFragmentAdapter(getActivity(), options);
		mAdapter.notifyDataSetChanged(data_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mPullRefreshListView.setOnRefreshListener(new RefreshListener());
		// After 100 ms, the first run puts the list into its refreshing state; any later run sends
		// message 1, which redraws and stops the indicator.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isfrist) {
					mPullRefreshListView.setRefreshing(false);
					isfrist = false;
				} else
					handler.sendEmptyMessage(1);
			}
		}, 100);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}

	@SuppressLint("HandlerLeak")
	private class UIhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after every load, success or failure, so the refresh indicator always stops.
			case 1:
				mAdapter.notifyDataSetChanged(data_list);
				mPullRefreshListView.onRefreshComplete();
				break;
			// Sent only after page 1 loads, hiding the loading text.
			case 2:
				tv.setVisibility(View.GONE);
				break;
			// Page 1 failed; the text stays visible and prompts a pull-down retry.
			case -1:
				tv.setText("加载失败，下拉重试。。");
				break;
			}
		}

	}

	private class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				final PullToRefreshBase<ListView> refreshView) {
			mPage = 1;
			new GetPicturesThread(mPage).start();
		}

		@Override
		public void onPullUpToRefresh(
				final PullToRefreshBase<ListView> refreshView) {
			mPage = mPage + 1;
			new GetPicturesThread(mPage).start();
		}
	}

	private class GetPicturesThread extends Thread {

		private int page;

		public GetPicturesThread(int page) {
			this.page = page;
		}

		@Override
		public void run() {
			// Requests 20 albums of category mItemId for this page; a null parse result counts as
			// a failed load.
			ArrayList<AtlasListBean> temp = Parse.ParseAtlasList(HttpTookit
					.doGet(UrlAddr.AtlasList(mItemId + "", 20, page), true));
			if (temp != null) {
				// Page 1 replaces the list; later pages are appended.
				if (page == 1) {
					data_list.clear();
				}
				data_list.addAll(temp);
				if (page == 1) {
					// Only page 1 is cached, so the cache holds the newest first page.
					DBManager.insertTuji(data_list, true);
					handler.sendEmptyMessage(2);
				}
				handler.sendEmptyMessage(1);
			} else {
				// Rolling back lets the next pull-up retry the same page, e.g. page 3 fails, mPage
				// goes from 3 to 2, and the next pull-up asks for 3 again.
				if (page != 1) {
					mPage--;
				} else {
					handler.sendEmptyMessage(-1);
				}
				handler.sendEmptyMessage(1);
			}
		}
	}

	DisplayImageOptions options;
	private int mItemId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same placeholder covers loading, empty URI and failure; RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888, and corners are rounded with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tuji_pic_d)
				.showImageForEmptyUri(R.drawable.tuji_pic_d)
				.showImageOnFail(R.drawable.tuji_pic_d)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		// Category id used in every request URL; it is 0 without arguments.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 0;
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AtlasListBean item = (AtlasListBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), PicturesContentActivity.class);
		// The target activity receives album id, cover image URL and news id.
		intent.putExtra("id", item.getAlbumId());
		intent.putExtra("pic", item.getCoverImageUrl());
		intent.putExtra("newsid", item.getNewsid());
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("data", data_list);
	}

	@Override
	public void onDestroy() {
		mAdapter.Close();
		super.onDestroy();
	}

}
