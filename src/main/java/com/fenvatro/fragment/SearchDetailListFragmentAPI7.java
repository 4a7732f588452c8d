/*
 * Shows the same paged keyword search as SearchDetailListFragment, built on XListView and its
 * refresh and load-more callbacks instead of the pull-to-refresh library. The first page is
 * requested directly from onActivityCreated, and only when no results are held yet. mLoadingPage
 * is shared between the listener and the background task: it is advanced before each load-more and
 * stepped back when that page is empty or fails. After every response, onLoad stops both XListView
 * indicators.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.XListView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class SearchDetailListFragmentAPI7 extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private View fragmentView;
	private int mNum = 0;
	private int mPageSize = 10;
	private int mLoadingPage = 1;
	private ArrayList<NewsListBean> datalist = new ArrayList<NewsListBean>();
	private ChoicenessFragmentListAdapter mAdapter;
	private TextView tv;
	private int biaoji;
	private String key;
	private XListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mNum = getArguments().getInt("num");
			// The keyword is passed unchanged into the search URL.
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
		// This check skips the initial request while datalist already holds results.
		if (datalist == null || datalist.isEmpty()) {
			mLoadingPage = 1;
			new myAsyTask().execute();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.new_xlistview_fragment_layout, null);
		return fragmentView;
	}

	private void initView() {
		listView = (XListView) fragmentView.findViewById(R.id.new_fragment_list);
		tv = (TextView) fragmentView.findViewById(R.id.loading_text_);
		// Enabling both pulls makes XListView call onRefresh and onLoadMore in OnBothfreshListenr.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);		
		listView.setTextVisable(4);
		listView.setXListViewListener(new OnBothfreshListenr());
		listView.setOnItemClickListener(this);
		biaoji = 0;
		mAdapter = new ChoicenessFragmentListAdapter(getActivity(),
				datalist, biaoji);
		// The adapter shares datalist, so the task updates the list in place and then notifies the
		// adapter.
		listView.setAdapter(mAdapter);
	}

	/** 刷新数据 */
	private class OnBothfreshListenr implements
			XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Page 1 makes the task replace the list contents instead of appending to them.
			mLoadingPage = 1;			
			new myAsyTask().execute();
		}

		@Override
		public void onLoadMore() {
			// The increment comes before the request; for example, 4 becomes 5 and is set back to
			// 4 if page 5 returns nothing.
			mLoadingPage++;
			new myAsyTask().execute();
		}
	}

	private class myAsyTask extends
			AsyncTask<Void, Integer, ArrayList<NewsListBean>> {
		@Override
		protected ArrayList<NewsListBean> doInBackground(
				Void... params) {
			// mLoadingPage is read on the worker thread when the request URL is built.
			return Parse.ParseNewsList(HttpTookit.doGet(
					UrlAddr.SearchNewsList(mPageSize, mLoadingPage, key),
					true));
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {
			super.onPostExecute(result);
			listView.setVisibility(View.VISIBLE);
			listView.setTextVisable(View.VISIBLE);
			if (result != null) {
				setTimes();
			 

				if (result.isEmpty()) {
					// An empty later page only undoes the increment; the no-data text is shown
					// only for page 1.
					if (mLoadingPage != 1) {
						mLoadingPage--;
					} else {
						tv.setText("暂无数据。");
					}
				} else {
					tv.setVisibility(View.GONE);
				 
					// The first page replaces the current items and later pages are appended.
					if (mLoadingPage == 1)
						datalist.clear();
					datalist.addAll(result);
					mAdapter.notifyDataSetChanged();
				 
				}

			} else {
				// On failure the page is stepped back. The error text appears only when no results
				// are listed.
				if (mLoadingPage > 1)
					mLoadingPage--;
				if (mLoadingPage == 1 && datalist.isEmpty()) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("连接服务器失败");
				}
			}
			// Runs after every response, including failures, so neither XListView indicator is
			// left spinning.
			onLoad();			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading text is shown only on the first load into an empty list.
			if (mLoadingPage == 1 && datalist.isEmpty()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。。");
			}
		}

	}

	/**
	 * Both indicators are stopped, since the callback does not track whether a refresh or a
	 * load-more started the request.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();					
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsListBean list = (NewsListBean) parent.getItemAtPosition(position);
		gotoNewContentbyCagegryID(list);

	}

	private void gotoNewContentbyCagegryID(NewsListBean newslist) {
		// A non-numeric articletype makes Integer.parseInt throw NumberFormatException.
		int types = Integer.parseInt(newslist.getArticletype());
		Intent intent = new Intent();
		// Article type 10 opens pictures, 5 a live page and 11 a notice list; every other type
		// opens the generic content screen.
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
	 
		return null;
	}
}
