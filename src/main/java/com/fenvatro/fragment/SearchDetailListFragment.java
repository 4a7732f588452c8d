/*
 * Shows paged news search results for a keyword passed in the fragment arguments, using a
 * pull-to-refresh list. Pulling down reloads page 1 and pulling up asks for the next page. Both
 * gestures share mLoadingPage with a background task that reads it when the request is built, and
 * the task steps it back when a page comes back empty or fails. Tapping a result opens a screen
 * chosen by its numeric article type.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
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
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.RefreshTimeHelper;

import java.util.ArrayList;

public class SearchDetailListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	PullToRefreshListView mPullToRefreshListView;
	ListView mListView;
	private View fragmentView;
	private int mNum = 0;
	private int mPageSize = 10;
	private int mLoadingPage = 1;
	private ArrayList<NewsListBean> datalist = new ArrayList<NewsListBean>();
	private ChoicenessFragmentListAdapter mAdapter;
	private TextView tv;
	private int biaoji;
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mNum = getArguments().getInt("num");
			// The keyword goes straight into the search URL and stays null when the arguments lack
			// it.
			key = getArguments().getString("keyword");
		}
	}

	@Override
	public int getNum() {
		return mNum;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initView();
		// In this library, setRefreshing starts the refresh display and invokes the registered
		// listener, so the first page is loaded through onPullDownToRefresh.
		mPullToRefreshListView.setRefreshing();		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.new_fragment_layout, null);
		return fragmentView;
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.new_fragment_list);
		tv = (TextView) fragmentView.findViewById(R.id.loading_text_);
		// BOTH enables the pull-down and pull-up callbacks of OnRefreshListener2.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new OnBothfreshListenr());
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		biaoji = 0;
		// The adapter shares datalist, so the task changes that list in place rather than
		// replacing it.
		mAdapter = new ChoicenessFragmentListAdapter(getActivity(),
				datalist, biaoji);
		mListView.setAdapter(mAdapter);

	}

	/** 刷新数据 */
	private class OnBothfreshListenr implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Resetting to 1 makes the task clear the list before adding results, so a pull-down
			// replaces the list rather than appending to it.
			mLoadingPage = 1;
			// 刷新显示刷新时间
			mPullToRefreshListView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(RefreshTimeHelper.getTimeString());
			new myAsyTask().execute();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// The page is advanced before the request; for example, 2 becomes 3, and if page 3 is
			// empty or fails the task sets it back to 2 so the next pull asks for 3 again.
			mLoadingPage++;
			new myAsyTask().execute();
		}
	}

	private class myAsyTask extends
			AsyncTask<Void, Integer, ArrayList<NewsListBean>> {
		@Override
		protected ArrayList<NewsListBean> doInBackground(
				Void... params) {
			// mLoadingPage is read here on the worker thread, so it holds whatever value was set
			// just before execute.
			return Parse.ParseNewsList(HttpTookit.doGet(
					UrlAddr.SearchNewsList(mPageSize, mLoadingPage, key),
					true));
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {
			super.onPostExecute(result);
			mListView.setVisibility(View.VISIBLE);
			if (result != null) {
				setTimes();
			 

				if (result.isEmpty()) {
					// Only page 1 can show the no-data text; on later pages an empty result just
					// undoes the increment.
					if (mLoadingPage != 1) {
						mLoadingPage--;
					} else {
						tv.setText("暂无数据。");
					}
				} else {
					tv.setVisibility(View.GONE);
				 
					// Page 1 replaces the current items; any other page appends its items to them.
					if (mLoadingPage == 1)
						datalist.clear();
					datalist.addAll(result);
					mAdapter.notifyDataSetChanged();
				 
				}

			} else {
				// A null result means the request or parse failed. The error text is shown only
				// when nothing is listed, so results already on screen stay visible.
				if (mLoadingPage > 1)
					mLoadingPage--;
				if (mLoadingPage == 1 && datalist.isEmpty()) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("连接服务器失败");
				}
			}

			// Called on every path so the pull indicator always stops, even after a failure.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading text is shown only on the first load into an empty list, not on later
			// refreshes or page loads.
			if (mLoadingPage == 1 && datalist.isEmpty()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。。");
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsListBean list = (NewsListBean) parent.getItemAtPosition(position);
		gotoNewContentbyCagegryID(list);

	}

	private void gotoNewContentbyCagegryID(NewsListBean newslist) {
		// articletype must be numeric text; Integer.parseInt throws NumberFormatException
		// otherwise.
		int types = Integer.parseInt(newslist.getArticletype());
		Intent intent = new Intent();
		// Type 10 opens a picture view, 5 a live page and 11 a timed news list marked as a notice.
		// Any other value opens the generic content screen with the full set of item fields.
		switch (types) {
		case 10:
			intent.setClass(getActivity(), PicturesContentActivity.class);
			intent.putExtra("id", newslist.getConnectid());
			startActivity(intent);
			break;
		case 5:
			intent.setClass(getActivity(), LiveFragmentAcitivity.class);
			intent.putExtra("title", newslist.getTlilte());
			intent.putExtra("liveid", newslist.getConnectid());
			startActivity(intent);
			break;
		case 11:
			intent.setClass(getActivity(), MorningNightListActivity.class);
			intent.putExtra("title", newslist.getTlilte());
			intent.putExtra("timenewsid", newslist.getConnectid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;

		default:
			intent.setClass(getActivity(), ContentsFragmentActivity.class);
			intent.putExtra("NewsId", newslist.getNewsidl());
			intent.putExtra("Title", newslist.getTlilte());
			intent.putExtra("connectid", newslist.getConnectid());
			intent.putExtra("articletype", newslist.getArticletype());
			intent.putExtra("pic", newslist.getBreviaryimges());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullToRefreshListView;
	}
}
