/*
 * Shows a paged grid of videos for the category id from the "num" argument. Pulling down reloads
 * page 1, and pulling up asks for the next page. MyAsyTask fetches 20 items per page and either
 * replaces list (page 1) or appends to it, and the adapter reads that list. mPageIndex is the page
 * being requested and mShownPageIndex the last page that loaded. An empty or failed fetch resets
 * the request counter to the last loaded page. Tapping an item opens it as a video article.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class VidioFragment extends BaseFragment
{
	private View view;
	/**
	 * Page number of the next or running request; pages start at 1.
	 */
	private int mPageIndex = 1;
	/**
	 * Last page that returned data; 0 until anything loads.
	 */
	private int mShownPageIndex = 0;
	private GridView mGridView;
	private TextView loading_text_;
	private VidioFragmentAdapter mAdapter;
	private ArrayList<VideoDetailBean> list = new ArrayList<VideoDetailBean>();

	private PullToRefreshGridView mPullRefreshGridView;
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
		// Read before the first task starts because doInBackground builds the URL from it; missing
		// arguments throw here.
		mItemId=getArguments().getInt("num");
		// The list field outlives the view, so returning with data already loaded shows it without
		// refetching.
		if(list == null||list.size()<=0){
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
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mPageIndex = 1;
						new MyAsyTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Incremented before the request; rolled back in onPostExecute if the page
						// is empty.
						mPageIndex++;
						new MyAsyTask().execute();
					}
				});

		loading_text_ = (TextView) view.findViewById(R.id.loading_text_);

		mAdapter = new VidioFragmentAdapter(getActivity(), list);
		mGridView.setAdapter(mAdapter);
	}

	private class GridViewOnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id)
		{
			VideoDetailBean item = (VideoDetailBean) adapterView
					.getItemAtPosition(position);

			Intent intent = new Intent(getActivity(),
					ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsId());
			intent.putExtra("Title", item.getTitle());
			intent.putExtra("connectid", "0");
			// These extras open the content screen in video mode, with articletype "9" and the
			// thumbnail as pic.
			intent.putExtra("Video", "video");
			intent.putExtra("V", "video");
			intent.putExtra("VideoId", item.getVideoid());
			intent.putExtra("pic", item.getThumbnail());
			intent.putExtra("articletype", "9");
			startActivity(intent);

		}
	}


	private class MyAsyTask extends
			AsyncTask<Void, Integer, ArrayList<VideoDetailBean>>
	{
		@Override
		protected ArrayList<VideoDetailBean> doInBackground(Void... params)
		{
			// Page size is fixed at 20.
			return Parse.ParseVideoList(HttpTookit.doGet(UrlAddr
					.getVideoList(mItemId + "", 20, mPageIndex), true));
		}

		@Override
		protected void onPostExecute(ArrayList<VideoDetailBean> result)
		{
			if (result != null && !result.isEmpty())
			{
				setTimes();
				// Page 1 replaces the list and later pages append.
				if (mPageIndex == 1) {
					list.clear();
				}
				list.addAll(result);
				mShownPageIndex = mPageIndex;
				loading_text_.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mPullRefreshGridView.onRefreshComplete();
			} else {
				// The "no data" text shows only when nothing has loaded at all.
				if (mPageIndex == 1 && list.size() == 0) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("暂无视频数据..");
				}
				if (mPageIndex != 1) {
					Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");
				}
				// Example: with page 2 shown, a pull-up asks for 3; if that is empty, a toast
				// shows and mPageIndex goes back to 2, so the next pull-up asks for 3 again.
				mPageIndex = mShownPageIndex;
				// Called on both paths so the refresh spinner always stops.
				mPullRefreshGridView.onRefreshComplete();
			}
		}

		@Override
		protected void onPreExecute()
		{
			// The loading text is only for a first load into an empty grid; refreshes rely on the
			// pull indicator.
			if (list.size() == 0 && mPageIndex == 1) {
				loading_text_.setVisibility(View.VISIBLE);
				loading_text_.setText("视频数据加载中");
			}
		}

	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullRefreshGridView;
	}
}
