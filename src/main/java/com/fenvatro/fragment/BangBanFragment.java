/*
 * Shows a paged list of StagBean items fetched over HTTP for the sourcetype given in the "num"
 * argument, in a pull-to-refresh list that pulls both ways. A pull down resets mPageIndex to 1 and
 * a pull up advances it. Either one starts a refreshThread, which fetches and parses one page off
 * the UI thread and reports back to handler with an integer code. The handler then updates
 * mListData, which the adapter reads directly, along with the loading text and the refresh
 * spinner.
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
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.OpenFragmentAdapter;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class BangBanFragment extends BaseFragment {

	private PullToRefreshListView mPullRefreshListView;
	private OpenFragmentAdapter mAdapter;
	private TextView loadingText;
	private ListView listView;
	private View view;
	private String titles;
	private int mPageIndex = 1;
	private int mPageSize = 10;
	private int sourcetype = 1;
	private ArrayList<StagBean> mListData = new ArrayList<StagBean>();
	/**
	 * Codes: 2 shows the loading text; 1 delivers a page, with its page number in arg1; -2 reports
	 * an empty or null first page; -3 reports an empty or null later page. Codes 1, -2 and -3 each
	 * call onRefreshComplete.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				Shanxi_Application.getApplication().ShowToast("没有更多数据");
				mPullRefreshListView.onRefreshComplete();
				break;
			case 1:
				setTimes();
				loadingText.setVisibility(View.GONE);
				// 如果刷新第一页则清空列表
				if (msg.arg1 == 1)
					mListData.clear();
				mListData.addAll((ArrayList<StagBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case -2:
				mPullRefreshListView.onRefreshComplete();
				loadingText.setVisibility(View.VISIBLE);
				// With a network, an empty first page is reported as no data; without one, it is
				// reported as a failed load.
				if (Shanxi_Application.getApplication().checkNetwork()) {
					loadingText.setText("暂无数据");
				} else {
					loadingText.setText("加载失败");
				}
				break;
			case 2:
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments sourcetype stays 1; with arguments but no "num" key, getInt gives 0.
		if (getArguments() != null) {
			titles = getArguments().getString("title");
			this.sourcetype = getArguments().getInt("num");

		}

	}

	@Override
	public int getNum() {
		return sourcetype;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter shares the mListData instance, so the handler's clear and addAll only need
		// notifyDataSetChanged.
		mAdapter = new OpenFragmentAdapter(getActivity(), mListData,
				sourcetype);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		// The first load starts only while nothing is loaded.
		if (mListData.size() == 0) {
			mPullRefreshListView.setRefreshing();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.new_fragment_list);
		loadingText = (TextView) view.findViewById(R.id.loading_text_);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new Onrefresh2());
		listView = mPullRefreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		return view;
	}

	/**
	 * ListView事件监听类
	 * 
	 */
	private class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// getItemAtPosition goes through the list's own adapter, so header rows the
			// pull-to-refresh list adds are not counted against mListData.
			StagBean temp = (StagBean) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent();
			intent.putExtra("Id", temp.getSourceid());
			intent.putExtra("Title", temp.getTitle());
			// The target gets sourcetype 3, not this fragment's sourcetype.
			intent.putExtra("sourcetype", 3);
			intent.putExtra("pic", temp.getImage());
			intent.setClass(getActivity(), OpensFragmentActivity.class);
			startActivity(intent);
		}
	};

	private class Onrefresh2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPageIndex = 1;
			new refreshThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advanced before the fetch; refreshThread steps it back when that page comes back
			// empty or null.
			mPageIndex += 1;
			new refreshThread().start();
		}
	}

	/**
	 * 继承线程
	 * 
	 */
	private class refreshThread extends Thread {
		@Override
		public void run() {
			// 如果当前含有数据则不需要显示正在加载
			if (mPageIndex == 1 && mListData.isEmpty()) {
				handler.sendEmptyMessage(2);
			}
			// Copied because mPageIndex may be stepped back below, and arg1 must carry the page
			// actually requested. Example: page 2 comes back empty and mPageIndex drops to 1, but
			// code 1 carries 2, so the handler does not clear the list.
			int page = mPageIndex;
			ArrayList<StagBean> tem = Parse.ParseStag(HttpTookit
					.doGet(UrlAddr.StagList(String.valueOf(sourcetype),
							mPageSize, page), true));
			if (tem != null) {
				// 返回结果集找不到数据
				if(tem.size() == 0){
					if (mPageIndex == 1) {
						handler.sendEmptyMessage(-2);
					} else {
						mPageIndex -= 1;
						// 没有更多数据
						handler.sendEmptyMessage(-3);
					}
				}
				// Sent even for an empty page so the pull-to-refresh spinner is always stopped; page 1
				// clears the list there, on the UI thread.
				handler.sendMessage(handler.obtainMessage(1, page, 0, tem));
			} else {
				// A null result sends no code 1; codes -2 and -3 end the refresh instead.
				if (mPageIndex == 1) {
					handler.sendEmptyMessage(-2);
				} else {
					mPageIndex -= 1;
					// 没有更多数据
					handler.sendEmptyMessage(-3);
				}
			}
		}
	}

	/**
	 * Null until onCreateView has run.
	 */
	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return mPullRefreshListView;
	}

}
