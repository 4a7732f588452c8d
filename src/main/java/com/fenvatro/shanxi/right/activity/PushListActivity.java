/*
 * Shows a paged list of push messages fetched for this device and opens the screen a message
 * points to when it is tapped. onCreate wires a pull-to-refresh list to PushAdapter, which reads
 * the same pushList that MyAsyTask fills, then starts the first load. Pulling down reloads page 1
 * and replaces the list; pulling up asks for the next page and appends it. Each message's content
 * is a pipe-separated string: handleMessage splits it to pick the target activity, and PushAdapter
 * splits it again to choose the row title.
 */
package com.fenvatro.shanxi.right.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.push.PushBean;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class PushListActivity extends WithTopActivitys implements
		OnItemClickListener {

	private PushAdapter mAdapter;
	private TextView tv;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	/**
	 * Page size and 1-based page number sent with the push-list request; the refresh listener
	 * moves mPageIndex before each load, and onPostExecute steps it back when a later page brings
	 * nothing.
	 */
	private int mPageSize = 10;
	private int mPageIndex = 1;
	/**
	 * Shared by reference with PushAdapter, so changes here show after notifyDataSetChanged.
	 */
	private ArrayList<PushBean> pushList = new ArrayList<PushBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContent(R.layout.new_fragment_layout);
		initView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnBothfreshListenr());
		// 通过此函数获取ListVIEW,然后进行的操作就和单独使用ListView 一样
		listView = mPullRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.choiceness_list_item_bg);
		mAdapter = new PushAdapter(pushList);
		listView.setAdapter(mAdapter);
		// Hidden until the first load finishes; onPostExecute makes it visible whatever the
		// result.
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		tv = (TextView) findViewById(R.id.loading_text_);

		new MyAsyTask().execute();

	}

	private void initView() {
		setTopTitle("消息推送");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushListActivity.this.finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PushBean bean = (PushBean) parent.getItemAtPosition(position);
		handleMessage(bean.getContent(), PushListActivity.this);
	}

	/**
	 * Expects the fields id|type|title with an optional fourth URL field, and ignores content with
	 * fewer than three fields. For example "123|5|Title" opens the live screen with liveid "123",
	 * and "123|1|Title|000" falls through to the default article screen.
	 */
	private void handleMessage(String msgstr, Context context) {
		if (msgstr != null) {
			String[] str = msgstr.split("\\|");
			if (str == null || str.length < 3) {
				return;
			}
			Intent intent = new Intent();
			// Checked before the type, so a message with a URL opens the web page even when its
			// type is 5, 10, 11 or 12.
			if (str.length > 3 && (str[3] != null && !str[3].equals("000"))) {// 网页

				intent.setClass(PushListActivity.this, WebActivity.class);
				intent.putExtra("url", str[3]);
				startActivity(intent);

			} else {// 推送新闻
				if (Integer.parseInt(str[1]) == 11) {// 推送
														// 每日文/夜
					intent.setClass(context, MorningNightListActivity.class);
					intent.putExtra("title", str[2]);
					intent.putExtra("timenewsid", str[0]);
					// Only type 11 passes isNotice; type 12 opens the same screen without it.
					intent.putExtra("isNotice", true);
				} else if (Integer.parseInt(str[1]) == 5) {// 推送 直播新闻
					intent.setClass(context, LiveFragmentAcitivity.class);
					intent.putExtra("title", str[2]);
					intent.putExtra("liveid", str[0]);
				} else if (Integer.parseInt(str[1]) == 10) {// 推送 图片新闻
					intent.setClass(context, PicturesContentActivity.class);
					intent.putExtra("id", str[0]);

				} else if (Integer.parseInt(str[1]) == 12) {// 推送 每日文
					intent.setClass(context, MorningNightListActivity.class);
					intent.putExtra("timenewsid", str[0]);
					intent.putExtra("title", str[2]);
				} else {// 推送
					intent.setClass(context, ContentsFragmentActivity.class);
					intent.putExtra("NewsId", str[0]);
					intent.putExtra("Title", str[2]);
					// Push content carries no picture, link id or article type, so fixed empty and
					// "0" values are sent.
					intent.putExtra("pic", "");
					intent.putExtra("connectid", "0");
					intent.putExtra("articletype", "0");
				}
				context.startActivity(intent);
			}
		}
	}

	private class MyAsyTask extends AsyncTask<Void, Integer, ArrayList<PushBean>> {

		@Override
		protected ArrayList<PushBean> doInBackground(Void... params) {
			// Runs off the UI thread and reads the page index when the task runs, so the listener
			// must set the index before calling execute.
			String json = HttpTookit.doGet(
					UrlAddr.GetPushList(Tools.getLocaldeviceId(PushListActivity.this),
							mPageIndex, mPageSize), true);
			ArrayList<PushBean> datalist = Parse.ParsePushList(json);
			return datalist;
		}

		@Override
		protected void onPostExecute(ArrayList<PushBean> result) {
			super.onPostExecute(result);
			listView.setVisibility(View.VISIBLE);
			if (result != null) {
				if (result.isEmpty()) {
					if (mPageIndex == 1) {
						tv.setText("暂无数据。");
					} else {
						mPageIndex--;
					}
					
				} else {
					
					tv.setVisibility(View.GONE);
					
					if (mPageIndex == 1) {
						pushList.clear();
					}
					pushList.addAll(result);
					mAdapter.notifyDataSetChanged();
				}
			} else {// result==null
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				// The error text shows only when nothing is on screen; a failed refresh over
				// existing items keeps them.
				if (mPageIndex == 1 && pushList.isEmpty()) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("连接服务器失败");
				}

			}
			// Ends the pull-to-refresh spinner on every path, including failure.
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading text appears only for a first load into an empty list, so refreshes over
			// existing rows keep showing those rows.
			if (mPageIndex == 1 && pushList.isEmpty()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。。");
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (mPageIndex == 1 && pushList.isEmpty()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。。" + values[0]);
			}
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

	private class OnBothfreshListenr implements
			OnRefreshListener2<ListView> {
		// 下拉
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts from page 1; onPostExecute then clears the old items before
			// adding the new ones.
			mPageIndex = 1;
			new MyAsyTask().execute();
		}
		// 上拉
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Incremented before the request so doInBackground fetches the next page.
			mPageIndex++;
			new MyAsyTask().execute();

		}
	}

	public class PushAdapter extends BaseAdapter {

		private ArrayList<PushBean> list = null;

		public PushAdapter(ArrayList<PushBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			// The holder caches the three child views on the first inflate and is read back from
			// the tag when a row is recycled.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = getLayoutInflater().inflate(
						R.layout.open_list_item, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.open_list_item_top_title);
				holder.add_title = (TextView) convertView
						.findViewById(R.id.open_list_item_text_intro);
				holder.image = (AsyncImageView) convertView
						.findViewById(R.id.open_list_item_logo);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			
			PushBean item = list.get(position);
			// The second line shows the send time, and the image view is hidden for every push
			// row.
			holder.add_title.setText(item.getSendtime());
			holder.image.setVisibility(View.GONE);
			// Content with a pipe shows its third field as the title. A pipe with fewer than three
			// parts shows the whole content instead.
			if (item.getContent().lastIndexOf("|") != -1) {
				String[] str = item.getContent().split("\\|");
				holder.tv_title.setText(str.length > 2 ? str[2] : item.getContent());
			} else {
				holder.tv_title.setText(item.getContent());
			}
			return convertView;
		}
	}

	private class Viewholder {
		private TextView tv_title;
		private TextView add_title;
		private AsyncImageView image;
	}

}
