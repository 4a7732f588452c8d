/*
 * Same paged StagBean list as BangBanFragment, built on an XListView with its own pull-down header
 * and load-more footer. onActivityCreated always loads page 1, and onRefresh and onLoadMore set
 * mPageIndex before starting a refreshThread. That thread fetches and parses one page off the UI
 * thread and sends handler codes in a set order. Code 5 clears the list before code 1 appends the
 * new page. Codes 3, -2 and -3 switch load-more off once the data runs out, and each outcome
 * reaches onLoad, directly or through code 4.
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
import android.widget.TextView;

import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.OpenFragmentAdapter;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.XListView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class BangBanFragmentAPI7 extends BaseFragment{

	private XListView listView;
	private OpenFragmentAdapter mAdapter;
	private TextView loadingText;
	private View view;
	private String titles;
	private int mPageIndex = 1;
	private int mPageSize = 10;
	private int sourcetype = 1;
	private ArrayList<StagBean> mListData = new ArrayList<StagBean>();
	/**
	 * Codes: 1 appends a page; 2 shows the loading text; 3 turns off load-more; 4 calls onLoad; 5
	 * empties the list; -2 reports an empty first page; -3 reports an empty later page. Code 1
	 * never clears the list; that is left to code 5.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				Shanxi_Application.getApplication().ShowToast("没有更多数据");
				listView.setPullLoadEnable(false);
				onLoad();
				break;
			case 1:
				loadingText.setVisibility(View.GONE);
				mListData.addAll((ArrayList<StagBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(4);
				break;
			case -2:
				loadingText.setVisibility(View.VISIBLE);
				if (Shanxi_Application.getApplication().checkNetwork()) {
					loadingText.setText("暂无数据");
					listView.setPullLoadEnable(false);
				} else {
					loadingText.setText("加载失败");
					listView.setPullLoadEnable(false);
				}
				handler.sendEmptyMessage(4);
				break;
			case 2:
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
				break;
			case 3:
				listView.setPullLoadEnable(false);
				break;
			case 4:
				onLoad();
				break;
			case 5:
				mListData.clear();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			titles = getArguments().getString("title");
			this.sourcetype = getArguments().getInt("num");

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new OpenFragmentAdapter(getActivity(), mListData,
				sourcetype);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		// Reloads from page 1 every time, even if items remain; code 5 clears them first.
		mPageIndex = 1;
		new refreshThread().start();
	}
	
	@Override
	public int getNum() {
		return sourcetype;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_xlistview_fragment_layout, container, false);
		loadingText = (TextView) view.findViewById(R.id.loading_text_);
		listView = (XListView) view.findViewById(R.id.new_fragment_list);
		// Codes 3, -2 and -3 turn load-more off; onRefresh turns it back on.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new OnRefreshListener());
		return view;
	}

	/**
	 * Stops both animations, so one call serves pull-down and load-more alike.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}


	/**
	 * 刷新的线程
	 * 
	 */
	private class refreshThread extends Thread {
		@Override
		public void run() {
			if (mPageIndex == 1 && (mListData.size() > 0)) {
				handler.sendEmptyMessage(2);
			}
			ArrayList<StagBean> tem = Parse.ParseStag(HttpTookit
					.doGet(UrlAddr.StagList(String.valueOf(sourcetype),
							mPageSize, mPageIndex), true));
			// A null result stops the refresh header and footer animations.
			if (tem != null) {
				// 如果刷新第一页则清空列表
				if (mPageIndex == 1) {
					// Queued before code 1, and messages from this thread arrive in order, so the
					// old items are cleared before the new page is added.
					handler.sendEmptyMessage(5);
				}
				// 返回结果集找不到数据
				if (tem.size() == 0) {
					if (mPageIndex == 1) {
						handler.sendEmptyMessage(-2);
					} else {
						mPageIndex -= 1;
						// 没有更多数据
						handler.sendEmptyMessage(-3);
					}
				} else {
					// A page shorter than 10 items is treated as the last one. For example, 7
					// items send code 3, turning load-more off, and then code 1. The 10 matches
					// mPageSize.
					if (tem.size() < 10) {
						// 显示没有更多数据
						handler.sendEmptyMessage(3);
						// 返回结果集找到了解析后放入handler
						handler.sendMessage(handler.obtainMessage(1, tem));
					} else {
						// 结束刷新不出现footer
						handler.sendEmptyMessage(4);
						handler.sendMessage(handler.obtainMessage(1, tem));
					}
				}

			} else {
				// Stepping back a failed later page makes the next load-more ask for the same page
				// again; page 1 is left as is.
				if (mPageIndex > 1) {
					mPageIndex -= 1;
				}
				handler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		// The XListView is not a pull-to-refresh library view, so there is none to return.
		return null;
	}
	/**
	 * ListView事件监听类
	 * 
	 */
	private class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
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
	
	/**
	 * 刷新时调用的监听类
	 * 
	 */
	private class OnRefreshListener implements XListView.IXListViewListener {
	

		@Override
		public void onRefresh() {
			// Load-more may have been switched off by a short or empty page; it is switched back
			// on here after a pull down.
			listView.setPullLoadEnable(true);
			mPageIndex = 1;
			new refreshThread().start();
		}

		@Override
		public void onLoadMore() {
			mPageIndex += 1;
			new refreshThread().start();
		}
	}
}
