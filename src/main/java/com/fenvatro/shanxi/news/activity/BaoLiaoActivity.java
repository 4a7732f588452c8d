package com.fenvatro.shanxi.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.StagBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.OpenFragmentAdapter;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.open.activity.OpenActivity;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 爆料  随手拍
 * */
public class BaoLiaoActivity extends WithTopActivitys {
	private int sourcetype = 1;
	private PullToRefreshListView mPullRefreshListView;
	private TextView loadingText;
	private ListView listView;
	private OpenFragmentAdapter mAdapter;
	private int mPageIndex = 1, mPageSize = 10;
	private ArrayList<StagBean> mListData = new ArrayList<StagBean>();
	private String string ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		
		initView();
	}
	private void initView(){
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		loadingText = (TextView) findViewById(R.id.loading_text_);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new Onrefresh2());
		listView = mPullRefreshListView.getRefreshableView();
		listView.setVisibility(View.VISIBLE);
		// Defaults to 2 when the starting intent carries no "name" extra; the value selects the
		// list requested and is passed to the adapter.
		sourcetype = getIntent().getIntExtra("name", 2);
		mAdapter = new OpenFragmentAdapter(this, mListData, sourcetype);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		// The list starts empty, so the first page is always fetched when the screen opens.
		if (mListData.size() == 0)
			new refreshThread().start();
		
		//初始化top （爆料主界面）
		setTopTitle("爆料");
		initRightButton(4);
		setRightButtonText("我要爆料");
		setOnRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A missing login or an empty user id counts as logged out and opens the login
				// screen first.
				if (Shanxi_Application.getApplication().getmLoginBean() == null
						|| Shanxi_Application.getApplication().getmLoginBean()
								.getUserid().equals("")) { // 未登录
					intent.setClass(BaoLiaoActivity.this,
							MemberLoginActivity.class);
					intent.putExtra("forLogin", true);
					startActivityForResult(intent, 1);
				} else { // 已登陆
					intent.setClass(BaoLiaoActivity.this, OpenActivity.class);
					intent.putExtra("title", "我要爆料"); // 我要爆料
					intent.putExtra("provideway", 2);
					BaoLiaoActivity.this.startActivity(intent);
				}
			}
		});
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			StagBean temp = (StagBean) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("Id", temp.getSourceid());
			intent.putExtra("Title", temp.getTitle());
			intent.putExtra("sourcetype", 2);
			intent.putExtra("pic", temp.getImage());
			intent.setClass(BaoLiaoActivity.this, OpensFragmentActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 上下拉
	 * */
	private class Onrefresh2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉
			mPageIndex = 1;
			new refreshThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉
			mPageIndex++;
			new refreshThread().start();
		}
	}

	// 在子线程中处理
	private class refreshThread extends Thread {

		@Override
		public void run() {
			// Shows the loading text only on the very first load, when there is nothing yet to
			// display.
			int pageIndex = mPageIndex;
			if (pageIndex == 1 && mListData.isEmpty()) // 初次加载
				handler.sendEmptyMessage(2);
			ArrayList<StagBean> tem = Parse.ParseStag(HttpTookit.doGet(
					UrlAddr.StagList(String.valueOf(sourcetype), mPageSize,
							pageIndex), true));
			if (tem != null) { // 连接成功
				// Page 1 replaces the list, so a pull-down refresh clears old rows (in the
				// handler) before the fresh page is added.
				if (tem.size() == 0) { // 数据加载完
					if (pageIndex == 1) // 没有数据
						handler.sendEmptyMessage(-2);
					else {
						// An empty later page means the end was reached; the handler steps the
						// index back so the next pull-up asks for the same page again instead of
						// skipping past it.
						handler.sendEmptyMessage(-3);
					}
				}
				// Message 1 is sent even for an empty page so the handler calls onRefreshComplete
				// and the pull indicator stops.
				handler.sendMessage(handler.obtainMessage(1, pageIndex, 0, tem));
			} else { // 获取数据失败
				// On a failed request a pull-down shows the failure text and a pull-up undoes its
				// page increment.
				if (pageIndex == 1) // 没有数据
					handler.sendEmptyMessage(-2);
				else {
					// Without the decrement in the handler each failed pull-up would skip a page
					// on the next try.
					handler.sendEmptyMessage(-3);
				}
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 加载成功
				loadingText.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				// Rows are appended here on the UI thread; page 1 replaces the old rows here.
				if (msg.arg1 == 1)
					mListData.clear();
				mListData.addAll((ArrayList<StagBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			// No data on page 1; the text depends on whether the network is reachable.
			// onRefreshComplete is also called on this path.
			case -2:
				mPullRefreshListView.onRefreshComplete();
				loadingText.setVisibility(View.VISIBLE);
				if (Shanxi_Application.getApplication().checkNetwork())
					loadingText.setText("暂无数据");
				else
					loadingText.setText("加载失败");
				break;
			case 2:
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
				break;
			case -3:
				mPageIndex--;
				mPullRefreshListView.onRefreshComplete();
				Shanxi_Application.getApplication().ShowToast("没有更多数据");
				break;
			default:
				break;
			}

		};
	};

}
