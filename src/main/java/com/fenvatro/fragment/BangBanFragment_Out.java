/*
 * Same paged StagBean list as BangBanFragment, placed inside the layout of WithTopFragment with a
 * top title. onCreateView builds the pull-to-refresh list into view but returns the base class's
 * view. onActivityCreated then hands view to setBaseContent, sets the title from the "title"
 * argument, and starts the first load if the list is empty. Paging and the handler codes follow
 * BangBanFragment: refreshThread fetches one page, and the handler clears the list on page 1,
 * appends the items and ends the refresh. It also registers a close listener for the sliding menu
 * through ShanxiFragmentActivity.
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
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

public class BangBanFragment_Out extends WithTopFragment {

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
	 * Codes: 2 shows the loading text; 1 carries the requested page in arg1 and the items in obj;
	 * -2 reports an empty or null first page; -3 reports an empty or null later page. Codes 1, -2
	 * and -3 each end the pull animation.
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
				// With a network, an empty first page reads as no data; without one, it reads as a
				// failed load.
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
		// getInt gives 0 if the bundle lacks "num"; with no bundle, sourcetype stays 1.
		if (getArguments() != null) {
			titles = getArguments().getString("title");
			this.sourcetype = getArguments().getInt("num");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.new_fragment_list);
		loadingText = (TextView) view.findViewById(R.id.loading_text_);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new Onrefresh2());
		listView = mPullRefreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// view is kept, not returned; onActivityCreated passes it to setBaseContent after
		// super.onActivityCreated has run.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setBaseContent(view);
		mAdapter = new OpenFragmentAdapter(getActivity(), mListData,
				sourcetype);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		// The thread is started directly, without the pull spinner, and a list that still holds
		// items is not fetched again.
		if (mListData.size() == 0) {
			new refreshThread().start();
		}
		setTopTitle(titles);
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(1);
			}
		});
	}

	@Override
	protected boolean isInHome() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return false;
	}

	@Override
	protected boolean isShowHeadButton() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return "报料";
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
			// Passes sourcetype 2, where BangBanFragment passes 3.
			intent.putExtra("sourcetype", 2);
			intent.putExtra("pic", temp.getImage());
			intent.setClass(getActivity(), OpensFragmentActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 监听类
	 * 
	 */
	private class Onrefresh2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPageIndex = 1;
			new refreshThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advanced before the fetch; the thread steps it back when that page comes back empty
			// or null.
			mPageIndex += 1;
			new refreshThread().start();
		}
	}

	/**
	 * 刷新的线程
	 * 
	 */
	private class refreshThread extends Thread {
		@Override
		public void run() {
			// 如果当前含有数据则不需要显示正在加载
			if (mPageIndex == 1 && mListData.isEmpty()) {
				handler.sendEmptyMessage(2);
			}
			// Copied so that arg1 keeps the requested page if mPageIndex is stepped back. Example:
			// page 2 comes back empty and mPageIndex drops to 1, but code 1 still carries 2 and
			// does not clear the list.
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
				// Sent for empty pages too; page 1 clears the list there, on the UI thread.
				handler.sendMessage(handler.obtainMessage(1, page, 0, tem));
			} else {
				// A null page 1 shows the no-data or failed text. A null later page is stepped
				// back, so the next pull up asks for it again.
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
}
