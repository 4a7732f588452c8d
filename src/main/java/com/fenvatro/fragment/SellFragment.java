/*
 * Loads news items for one category page by page over HTTP and shows them in a pull-to-refresh
 * grid. The category id comes from the "num" argument; mPageIndex holds the page being requested
 * and mShownPageIndex the last page that arrived, so an empty load can roll back. Pulling down
 * reloads page 1 and replaces the list, pulling up asks for the next page and appends it. Tapping
 * an item opens its link in WebActivity when it has one, otherwise the article in
 * ContentsFragmentActivity.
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
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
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

public class SellFragment extends BaseFragment {
	
	private View view;
	/**
	 * Category id read from the "num" argument, used in each request URL and returned by getNum.
	 */
	private int mItemId;
	/**
	 * Page to request; set to 1 on pull-down and raised by one on pull-up before each task starts.
	 */
	private int mPageIndex = 1;
	private int mShownPageIndex = 0;
	/**
	 * Shared by reference with the adapter, so changing it and calling notifyDataSetChanged
	 * redraws the grid.
	 */
	private ArrayList<NewsListBean> list = new ArrayList<NewsListBean>();
	private SellFragmentAdapter mAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private TextView loading_text_;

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
		// Read before the task starts, because doInBackground builds the URL from mItemId.
		mItemId = getArguments().getInt("num");
		// Loads only when no items are held; the list is a field of the fragment instance, so a
		// view recreated on the same instance keeps its items and is not fetched again here.
		if (list == null || list.size() <= 0) {
			mPageIndex = 1;
			new MyAsyTask().execute();
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mPageIndex = 1;

				new MyAsyTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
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

	private class MyAsyTask extends AsyncTask<Void, Integer, ArrayList<NewsListBean>> {

		@Override
		protected ArrayList<NewsListBean> doInBackground(Void... params) {
			// Requests 20 items of page mPageIndex for the category; the remaining arguments are
			// fixed values.
			String url = UrlAddr.NewsList(String.valueOf(mItemId),
					"0", "2", false, false,
					"", 20, mPageIndex, false);
			String string = HttpTookit.doGet(url, true);
			ArrayList<NewsListBean> arrayList = Parse.ParseNewsList(string);
			return arrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {

			// Null and empty results are handled alike and the shown list is left as it is; for
			// example, after pages 1 to 3 are shown, an empty pull-down result keeps those items
			// on screen with no message and sets mPageIndex back to 3.
			if (result == null || result.isEmpty()) {

				// The no-data message appears only on a first-page load when nothing is shown yet.
				if (mPageIndex == 1 && list.size()==0) {
					
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("暂无商讯数据..");
				}

				if (mPageIndex != 1) {

					Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");

				}
				
				// Returns the index to the last page that arrived, so a later pull-up asks for the
				// following page again. After an empty first load it is 0, so the next pull-up
				// requests page 1.
				mPageIndex = mShownPageIndex;
				
				mPullRefreshGridView.onRefreshComplete();

			} else {

				setTimes();

				// Page 1 replaces the list while later pages append; a successful pull-down after
				// three pages leaves only the fresh first page, and the next pull-up asks for page
				// 2.
				if (mPageIndex == 1) {

					list.clear();

				}

				list.addAll(result);

				mShownPageIndex = mPageIndex;

				loading_text_.setVisibility(View.GONE);

				mAdapter.notifyDataSetChanged();

				mPullRefreshGridView.onRefreshComplete();

			}

		}

		@Override
		protected void onPreExecute() {
			// The loading message appears only when the grid is empty and page 1 is requested, so
			// refreshes over existing items show no message.
			if (list.size() == 0 && mPageIndex == 1) {
				loading_text_.setVisibility(View.VISIBLE);
				loading_text_.setText("商讯数据加载中");
			}
		}

	}

	private class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewsListBean item = (NewsListBean) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			// A non-null, non-empty link URL sends the item to the web view; otherwise the article
			// screen opens by news id.
			if(item.getLinkurl()!=null&&!item.getLinkurl().equals("")){
				
				intent.setClass(getOwnsActivity(), WebActivity.class);
				intent.putExtra("url", item.getLinkurl());
				startActivity(intent);
			}else {
				intent.setClass(getOwnsActivity(), ContentsFragmentActivity.class);

				// connectid and articletype are always sent as "0", alongside the id, title and
				// picture taken from the item.
				intent.putExtra("NewsId", item.getNewsidl());
				intent.putExtra("Title", item.getTlilte());
				intent.putExtra("connectid", "0");

				intent.putExtra("pic", item.getBreviaryimges());

				intent.putExtra("articletype", "0");

				startActivity(intent);
				
			}
		}
	}

}
