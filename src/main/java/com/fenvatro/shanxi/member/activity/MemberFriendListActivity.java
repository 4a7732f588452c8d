/*
 * Shows the logged-in user's friends as a paged list with pull-to-refresh at both ends. A
 * pull-down resets to page 1, a pull-up moves to the next page, and every fetch runs myAsyTask.
 * Page 1 replaces datalist and later pages are appended; the adapter shares this list. A page that
 * fails or comes back empty sets the counter back. A row tap opens FriendDetailActivity with the
 * friend's userid, and the right header button opens AddFriendStateActivity.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.FriendBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MemberFriendListActivity extends WithTopActivitys {

	private PullToRefreshListView mPullToRefreshListView;

	private ListView mListView;

	private MemberFriendAdapter mAdapter;

	private TextView tv;

	/**
	 * 1-based number of the page last requested; set before each fetch and reduced again when a
	 * later page brings nothing.
	 */
	private int mCurrentPage = 1;
	/**
	 * Handed to the adapter by reference, so it must be changed in place, never replaced.
	 */
	private ArrayList<FriendBean> datalist = new ArrayList<FriendBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);

		initTopView();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// BOTH enables both pull-down (first page) and pull-up (next page).
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new listViewOnrefreshListen());
		mListView = mPullToRefreshListView.getRefreshableView();
		// Shared status line for the loading, error and empty messages, hidden once rows arrive.
		tv = (TextView) findViewById(R.id.loading_text_);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_friends, 0,
				0);
		mAdapter = new MemberFriendAdapter(this, datalist);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Goes through the list's own adapter, so any header rows the list adds are
				// counted, rather than indexing datalist directly.
				FriendBean item = (FriendBean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MemberFriendListActivity.this,
						FriendDetailActivity.class);
				intent.putExtra("userid", item.getUserid());
				startActivity(intent);
			}

		});

		new myAsyTask().execute();
	}

	/**
	 * 加载头部
	 */
	private void initTopView() {
		initLeftButton(1);
		setTopTitle("我的好友  ");
		initRightButton(4);
		setRightButtonText("好友验证");
		setOnRightButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberFriendListActivity.this,
						AddFriendStateActivity.class);
				startActivity(intent);
			}
		});
	}

	private class listViewOnrefreshListen implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage = 1;
			new myAsyTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the fetch; e.g. at page 3 a pull-up asks for 4, and if page 4 is empty
			// onPostExecute puts the counter back to 3.
			mCurrentPage++;
			new myAsyTask().execute();
		}
	}

	private class myAsyTask extends
			AsyncTask<Void, Integer, ArrayList<FriendBean>> {

		@Override
		protected ArrayList<FriendBean> doInBackground(Void... params) {
			// getmLoginBean() is used without a null check, so this screen requires a logged-in
			// user.
			return Parse.ParseFriendList(HttpTookit.doGet(UrlAddr
					.MemberFriend(Shanxi_Application.getApplication()
							.getmLoginBean().getUserid(), mCurrentPage, 10, 1),
					true));
		}

		@Override
		protected void onPostExecute(ArrayList<FriendBean> result) {
			super.onPostExecute(result);
			if (result == null) {
				// A first-page failure shows the message but leaves any rows already in datalist.
				if (mCurrentPage == 1) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("连接服务器失败。");
				} else {
					// Rolls back the pull-up increment so the next pull-up asks for the same page
					// again.
					mCurrentPage--;
				}
			} else if (result.isEmpty()) {
				if (mCurrentPage == 1) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("快多加好友，一起来聊天吧！");
				} else {
					mCurrentPage--;
				}
			} else {
				// Page 1 means a fresh load or pull-down, so old rows are dropped before the new
				// ones are added.
				if (mCurrentPage == 1) {
					datalist.clear();
				}
				datalist.addAll(result);
				tv.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
			// Runs on every outcome so the pull indicator always stops.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown only on the first load with nothing displayed, so a refresh over existing rows
			// does not cover them.
			if (mCurrentPage == 1 && datalist.isEmpty()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("数据加中。。");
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
}
