/*
 * Loads one page of up to 20 video entries for the category id given in the "num" argument and
 * shows them in a grid, and opens a content screen when an entry is tapped. onActivityCreated
 * binds the grid and adapter to the shared list and then starts MyAsyTask. The task fetches and
 * parses off the main thread, then in onPostExecute either fills the list and refreshes the
 * adapter or shows a status text.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.VidioFragmentAdapter;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class VidioFragmentAPI7 extends BaseFragment {

	private View view;
	/**
	 * 1-based page index; a failed or empty fetch past page 1 steps it back by one.
	 */
	private int mPageIndex = 1;
	private VidioFragmentAdapter mAdapter;
	private GridView mGridView;
	private TextView loading_text_;
	/**
	 * Handed to the adapter in initView; onPostExecute changes this list and then calls
	 * notifyDataSetChanged so the grid redraws.
	 */
	private ArrayList<VideoDetailBean> list = new ArrayList<VideoDetailBean>();
	/**
	 * Category id read from the "num" argument, used in the request URL and returned by getNum.
	 */
	private int mItemId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_vidioapi7, container, false);
		return view;
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run before the task starts, because onPreExecute already uses
		// loading_text_ and onPostExecute uses the adapter.
		initView();
		mItemId = getArguments().getInt("num");
		// mItemId is assigned just above because doInBackground reads it when building the URL.
		new MyAsyTask().execute();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mGridView = (GridView) view.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());
		loading_text_ = (TextView) view.findViewById(R.id.loading_text_);
		mAdapter = new VidioFragmentAdapter(getActivity(), list);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		// No pull-to-refresh view exists in this fragment, so callers of getPullView get null.
		return null;
	}

	private class MyAsyTask extends
			AsyncTask<Void, Integer, ArrayList<VideoDetailBean>> {

		@Override
		protected ArrayList<VideoDetailBean> doInBackground(Void... params) {
			// Requests page mPageIndex with a page size of 20; the parsed result may be null or
			// empty, and both cases go to the else branch of onPostExecute.
			ArrayList<VideoDetailBean> msgTempList = Parse
					.ParseVideoList(HttpTookit.doGet(UrlAddr.getVideoList(
							mItemId + "", 20, mPageIndex), true));
			return msgTempList;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoDetailBean> result) {
			if (result != null && !result.isEmpty()) {
				// Page 1 replaces what is shown, and a later page would be appended after it.
				if (mPageIndex == 1) {
					list.clear();
				}
				list.addAll(result);
				loading_text_.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			} else {
				// The "no data" text appears only when nothing has been shown yet, so an empty
				// reply never hides entries that are already loaded.
				if (mPageIndex == 1 && list.size() == 0) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("暂无视频数据..");
				}
				if (mPageIndex != 1) {
					Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");
				}
				// Undoes an advance for a page that returned nothing. Only page 1 is ever
				// requested here, so an empty first load leaves the index at 1.
				if (mPageIndex > 1) {
					mPageIndex--;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// The loading text appears only for the first load into an empty grid.
			if (list.size() == 0 && mPageIndex == 1) {
				loading_text_.setVisibility(View.VISIBLE);
				loading_text_.setText("视频数据加载中");
			}
		}

	}

	private class GridViewOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int postion,
				long id) {
			// Relies on the adapter returning VideoDetailBean items; the cast fails for any other
			// item type.
			VideoDetailBean newsList = (VideoDetailBean) parent
					.getItemAtPosition(postion);
			Intent intent = new Intent(getActivity(),
					ContentsFragmentActivity.class);
			// The target activity receives the entry's id, title and thumbnail, plus the fixed
			// strings "0" and "9" for connectid and articletype.
			intent.putExtra("NewsId", newsList.getNewsId());
			intent.putExtra("Title", newsList.getTitle());
			intent.putExtra("connectid", "0");
			intent.putExtra("pic", newsList.getThumbnail());
			intent.putExtra("articletype", "9");
			startActivity(intent);
		}

	}

}
