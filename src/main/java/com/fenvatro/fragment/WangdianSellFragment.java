/*
 * Shows business-news entries for the category given in the "num" argument in a pull-to-refresh
 * grid, and opens an entry's link in WebActivity when it is tapped. Pulling down reloads page 1
 * and pulling up requests the next page. Each request is a MyAsyTask that fetches 20 entries; page
 * 1 replaces the list and later pages are appended. mPageIndex is the page being requested, while
 * mShownPageIndex records the last page that returned data, so a request that returns nothing can
 * be rolled back.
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

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.SellFragmentAdapter;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class WangdianSellFragment extends BaseFragment {

	private View view;
	/**
	 * Set by the refresh listeners or onActivityCreated before each task starts, and read by
	 * doInBackground when it builds the URL.
	 */
	private int mPageIndex = 1;
	private SellFragmentAdapter mAdapter;
	private GridView mGridView;
	private TextView loading_text_;
	private PullToRefreshGridView mPullRefreshGridView;
	private ArrayList<NewsListBean> list = new ArrayList<NewsListBean>();
	/**
	 * Stays 0 until a fetch returns entries, then follows each page that does.
	 */
	private int mShownPageIndex = 0;
	private int mItemId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vidio_layout, container, false);
		return view;
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initView();
		mItemId = getArguments().getInt("num");
		// If the view is rebuilt on an instance whose list still holds entries, no fetch starts
		// and the new adapter shows the existing entries.
		if (list == null || list.size() <= 0) {
			mPageIndex = 1;
			new MyAsyTask().execute();
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());
		// BOTH enables pull-down and pull-up, which call the two listener methods below.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Resetting to page 1 makes a successful reply clear the list before
						// adding entries.
						mPageIndex = 1;
						new MyAsyTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Advances before fetching. Example: with page 2 shown, a pull-up requests
						// page 3.
						mPageIndex++;
						new MyAsyTask().execute();
					}
				});
		loading_text_ = (TextView) view.findViewById(R.id.loading_text_);
		mAdapter = new SellFragmentAdapter(getActivity(), list);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullRefreshGridView;
	}

	private class MyAsyTask extends
			AsyncTask<Void, Integer, ArrayList<NewsListBean>> {

		@Override
		protected ArrayList<NewsListBean> doInBackground(Void... params) {
			// Only the category id, the page size of 20 and mPageIndex vary between calls; the
			// other arguments are fixed for this screen.
			ArrayList<NewsListBean> msgTempList = Parse.ParseNewsList(HttpTookit
					.doGet(UrlAddr.NewsList(String.valueOf(mItemId), "0", "2",
							false, false, "", 20, mPageIndex, false), true));
			return msgTempList;
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {
			if (result != null && !result.isEmpty()) {
				// Called only when a fetch returns entries.
				setTimes();
				if (mPageIndex == 1) {
					list.clear();
				}
				list.addAll(result);
				// Remembered so that an empty reply to a later page can roll mPageIndex back to
				// this value.
				mShownPageIndex = mPageIndex;
				loading_text_.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				// Stops the pull indicator; the else branch does the same, so the indicator stops
				// whether or not data arrived.
				mPullRefreshGridView.onRefreshComplete();
			} else {
				// The "no data" text appears only when nothing has been shown yet.
				if (mPageIndex == 1 && list.size() == 0) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("暂无商讯数据..");
				}
				if (mPageIndex != 1) {
					Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");
				}
				// Returns the index to the last page that arrived, so the next pull-up asks for
				// the following page again. Example: at page 3, a pull-up fetches 4, it comes back
				// empty, and the index returns to 3. An empty first load leaves the index at 0.
				mPageIndex = mShownPageIndex;
				mPullRefreshGridView.onRefreshComplete();
			}
		}

		@Override
		protected void onPreExecute() {
			// The loading text appears only for the first load into an empty grid, not for pull
			// refreshes of a filled grid.
			if (list.size() == 0 && mPageIndex == 1) {
				loading_text_.setVisibility(View.VISIBLE);
				loading_text_.setText("商讯数据加载中");
			}
		}

	}

	private class GridViewOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int postion,
				long id) {
			// Relies on the adapter returning NewsListBean items; the cast fails for any other
			// item type.
			NewsListBean newsList = (NewsListBean) parent
					.getItemAtPosition(postion);
			Intent intent = new Intent(getActivity(), WebActivity.class);
			// Only the entry's link URL is passed; WebActivity reads it from the "url" extra.
			intent.putExtra("url", newsList.getLinkurl());
			startActivity(intent);
		}

	}

}
