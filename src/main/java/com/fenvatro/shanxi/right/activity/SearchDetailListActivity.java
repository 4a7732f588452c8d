/*
 * Shows search results for the keyword passed in the "searchKey" extra, one page at a time, and
 * opens the matching screen when a result is tapped. The same keyword serves as the title and as
 * the query on each request. myAsyTask fetches one page of NewsListBean items into datalist, which
 * the adapter displays. Pull-down reloads page 1 and replaces the list, pull-up appends the next
 * page, and a tap routes by the item's article type.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.fragment.adapter.ChoicenessFragmentListAdapter;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchDetailListActivity extends WithTopActivitys 
			implements OnItemClickListener{
	
	private ChoicenessFragmentListAdapter mAdapter;
	ListView mListView;
	PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * 20 results per request; mLoadingPage is 1-based, and the refresh listener sets it before
	 * each task runs.
	 */
	private int mPageSize = 20;
	private int mLoadingPage = 1;
	/**
	 * Passed to the adapter, so updates made in onPostExecute appear after notifyDataSetChanged.
	 */
	private ArrayList<NewsListBean> datalist = new ArrayList<NewsListBean>();
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		initView();
		new myAsyTask().execute();
	}

	private void initView() {
		initLeftButton(1);
		setTopTitle(getIntent().getStringExtra("searchKey"));
		mPullToRefreshListView=(PullToRefreshListView)findViewById(R.id.new_fragment_list);
		tv=(TextView)findViewById(R.id.loading_text_);
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setOnRefreshListener(new OnBothfreshListenr());

		// 通过此函数获取ListVIEW,然后进行的操作就和单独使用ListView 一样
		mListView = mPullToRefreshListView.getRefreshableView();
		
		mListView.setOnItemClickListener(this);
		mAdapter = new ChoicenessFragmentListAdapter(SearchDetailListActivity.this, datalist, 0);
		mListView.setAdapter(mAdapter);
		
	}
	
	private class myAsyTask extends
			AsyncTask<Void, Integer, ArrayList<NewsListBean>> {

		@Override
		protected ArrayList<NewsListBean> doInBackground(Void... params) {
			// The keyword is read from the intent on each request, so every page uses the keyword
			// this screen was opened with.
			String json = HttpTookit.doGet(UrlAddr.SearchNewsList(mPageSize,
					mLoadingPage,getIntent().getStringExtra("searchKey")), true);
			
			// This local list hides the datalist field; the field changes only in onPostExecute,
			// on the UI thread.
			ArrayList<NewsListBean> datalist = Parse.ParseNewsList(json);
			return datalist;
		}

		@Override
		protected void onPostExecute(ArrayList<NewsListBean> result) {
			super.onPostExecute(result);
			
			mListView.setVisibility(View.VISIBLE);
			if (result != null) {
				if (result.isEmpty()) {
					if(mLoadingPage!=1){
						mLoadingPage--;
					}else{
						tv.setText("暂无数据。");
					}
				} else {
					tv.setVisibility(View.GONE);
					if(mLoadingPage==1){
						datalist.clear();
					}
					
					datalist.addAll(result);
					mAdapter.notifyDataSetChanged();
				}
			} else {// result==null
				if(mLoadingPage>1){
					mLoadingPage--;
				}
				// The failure text shows only when nothing is listed, so earlier results stay on
				// screen.
				if(mLoadingPage==1 && datalist.isEmpty()){
					tv.setVisibility(View.VISIBLE);
					tv.setText("连接服务器失败");
					
				}
				
			}
			
			// Stops the refresh indicator on every path.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading text only before a first load, while there are no rows yet.
			if(mLoadingPage==1&&datalist.isEmpty()){
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。。");
			}
		}
		
	}
	
	private class OnBothfreshListenr implements
			OnRefreshListener2<ListView> {
		// 下拉
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mLoadingPage = 1;
			new myAsyTask().execute();
		}
		// 上拉
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mLoadingPage++;
			new myAsyTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsListBean item=(NewsListBean) parent.getItemAtPosition(position);
		gotoNewContentbyCagegryID(item);
	}
	
	/**
	 * //跳转
	 * @param item
	 */
	private void gotoNewContentbyCagegryID(NewsListBean item) {
		// articletype must parse as an integer. 5 opens the live screen, 10 the picture screen and
		// 11 the morning/night list with isNotice; any other value, for example 1, opens the
		// article screen with the news id, connect id, type and thumbnail.
		int category_id = Integer.parseInt(item.getArticletype());
		Intent intent = new Intent();
		switch (category_id) {
		case 5:// 直播新闻
			intent.setClass(SearchDetailListActivity.this,
					LiveFragmentAcitivity.class);
			intent.putExtra("title",item.getTlilte());
			// The live, picture and morning/night screens are keyed by the connect id, not the
			// news id.
			intent.putExtra("liveid", item.getConnectid());
			startActivity(intent);
			break;
		case 10:// 图片
			intent.setClass(SearchDetailListActivity.this,
					PicturesContentActivity.class);
			intent.putExtra("id", item.getConnectid());
			startActivity(intent);
			break;
		case 11://每日文
			intent.setClass(SearchDetailListActivity.this,
					MorningNightListActivity.class);
			intent.putExtra("title",item.getTlilte());
			intent.putExtra("timenewsid", item.getConnectid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
			default:
			intent.setClass(SearchDetailListActivity.this, ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsidl());
			intent.putExtra("Title", item.getTlilte());
			intent.putExtra("connectid",item.getConnectid());
			intent.putExtra("articletype", item.getArticletype());
			intent.putExtra("pic", item.getBreviaryimges());
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
