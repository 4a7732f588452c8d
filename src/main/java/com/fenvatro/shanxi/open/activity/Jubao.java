/*
 * Shows a paged list of report items, built from StagBean rows requested through UrlAddr.StagList
 * with source type 1 and 10 rows per page. A refreshThread fetches page mPageIndex in the
 * background and posts the result to handler. On the UI thread the handler clears the shared
 * mListData for page 1, appends the rows and notifies mAdapter, or shows a status text or toast.
 * The right title button opens the report form when a user is logged in and the login screen
 * otherwise. Tapping a row opens its detail screen.
 */
package com.fenvatro.shanxi.open.activity;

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
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class Jubao extends WithTopActivitys {
	private PullToRefreshListView mPullRefreshListView;
	private View view;
	private TextView loadingText;
	private String titles;
	/**
	 * Page to request next, starting at 1: pull-down resets it to 1, pull-up increments it, and
	 * the thread steps it back when a later page is empty or failed.
	 */
	private int mPageIndex=1;
	private ListView listView;
	private int mPageSize=10;
	private int sourcetype = 1;
	/**
	 * This single list is the one mAdapter displays; the handler changes it in place and then
	 * notifies, so the adapter always sees the current rows.
	 */
	private ArrayList<StagBean>mListData=new ArrayList<StagBean>();
	private OpenFragmentAdapter mAdapter;
	private class refreshThread extends Thread{
		@Override
		public void run() {
			// The loading text appears only for a first load with nothing shown; a pull-down over
			// existing rows keeps them visible while loading.
			if(mPageIndex==1&&mListData.isEmpty()){
				handler.sendEmptyMessage(2);
			}
			ArrayList<StagBean> tem = Parse.ParseStag(HttpTookit.doGet(UrlAddr.StagList(String.valueOf(sourcetype), mPageSize, mPageIndex),true));
			if (tem != null) {
				// Page 1 is flagged here and cleared by the handler, on the UI thread, before it
				// appends the new rows.
				int clearFirst = mPageIndex==1 ? 1 : 0;
				// An empty page still reaches the code-1 message below after its status message,
				// so on page 1 the old rows are cleared; on a later page nothing is appended.
				if (tem.size() == 0) {
					if(mPageIndex==1){
						handler.sendEmptyMessage(-2);
					}else{
						mPageIndex--;
						handler.sendEmptyMessage(-3);
					}
				}
				handler.sendMessage(handler.obtainMessage(1, clearFirst, 0, tem));
			} else {
				if(mPageIndex==1){
					handler.sendEmptyMessage(-2);
				}else{
					mPageIndex--;
					handler.sendEmptyMessage(-3);
				}
			}
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is 1 only for page 1, which replaces the rows; any other page appends them to
			// the rows already shown.
			case 1:
				loadingText.setVisibility(View.GONE);
				if(msg.arg1==1)
					mListData.clear();
				mListData.addAll((ArrayList<StagBean>)msg.obj);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
				break;
			case -2:
				loadingText.setVisibility(View.VISIBLE);
				// The network check chooses the text: with a connection the page is reported as
				// having no data, without one as failed to load.
				boolean checkNetwork = Shanxi_Application.getApplication().checkNetwork();
				if(checkNetwork){
					loadingText.setText("暂无数据");
				}else{
					loadingText.setText("加载失败");
				}
				mPullRefreshListView.onRefreshComplete();
				break;
			case -3:
				Shanxi_Application.getApplication().ShowToast("没有更多数据");
				mPullRefreshListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContent(R.layout.jubaobiyao);
		initView();
		mAdapter = new OpenFragmentAdapter(Jubao.this, mListData, sourcetype);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		// Rows are requested only when the shared list is still empty at creation.
		if(mListData.size()==0)
			new refreshThread().start();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.new_fragment_list1);
		loadingText=(TextView) findViewById(R.id.loading_text_3);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new Onrefresh2());
		listView = mPullRefreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		setTopTitle("举报");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initRightButton(3);
		setRightButtonText("  我要举报  ");
		setOnRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent4 = new Intent(Jubao.this, OpenBangBanActivity.class);
				// A user counts as logged in when a login bean exists and its user id is not
				// empty; otherwise the login screen opens for a result with request code 1.
				if (Shanxi_Application.getApplication().getmLoginBean() != null
						&& !Shanxi_Application.getApplication().getmLoginBean()
								.getUserid().equals("")) {
					intent4.setClass(Jubao.this, OpenBangBanActivity.class);
					intent4.putExtra("provideway",1);
					startActivity(intent4);
				} else {
					intent4.setClass(Jubao.this, MemberLoginActivity.class);
					intent4.putExtra("forLogin", true);
					startActivityForResult(intent4, 1);
				}
			}
		});
	}

	private class OnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
								long arg3) {
			StagBean temp = (StagBean) arg0.getItemAtPosition(postion);
			Intent intent = new Intent();
			// The detail screen gets the row's source id, title and image, with source type 2
			// rather than the list's source type 1.
			intent.putExtra("Id", temp.getSourceid());
			intent.putExtra("Title", temp.getTitle());
			intent.putExtra("sourcetype", 2);
			intent.putExtra("pic", temp.getImage());
			intent.setClass(Jubao.this, OpensFragmentActivity.class);
			startActivity(intent);
		}
	}

	private class Onrefresh2 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			mPageIndex = 1;
			new refreshThread().start();
		}
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			mPageIndex++;
			new refreshThread().start();
		}
	}
	
}
