/*
 * Shows the current user's friend requests as a paged pull-to-refresh list and lets them accept or
 * refuse pending ones. Each fetch runs on a new AddFriendThread, which reports back to the
 * UI-thread handler through numeric message codes. The handler alone changes datalist, which the
 * adapter shares by reference, so a notifyDataSetChanged call redraws the list. mCurrentPage is
 * shared by the refresh listener, the fetch thread and the handler. A tap on agree or refuse
 * starts a ChageStateThread, and on success page 1 is reloaded so the row shows its new state.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.AddFriendStateBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddFriendStateActivity extends WithTopActivitys {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview;
	private AddFriendStateAdapter mAdapter;
	private TextView tv;

	/**
	 * Pages start at 1: pull-down sets 1, pull-up adds 1 before fetching, and a failed later page
	 * (message -1) subtracts 1 again so the next pull-up asks for the same page.
	 */
	private int mCurrentPage = 1;// 当前Page
	private int mPageSize = 10;// 每页条数

	/**
	 * The same list object is handed to the adapter, so the adapter never needs to be replaced;
	 * only handleMessage adds to it or clears it.
	 */
	private ArrayList<AddFriendStateBean> datalist = new ArrayList<AddFriendStateBean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		initTopView();
		initView();
		// The first load starts only after initView, because the handler writes to tv, datalist
		// and the pull-to-refresh view.
		new AddFriendThread().start();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.new_fragment_list);
		// BOTH turns on pull-down and pull-up, which listViewOnrefreshListen maps to reload and
		// next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new listViewOnrefreshListen());
		listview = mPullToRefreshListView.getRefreshableView();
		tv = (TextView)findViewById(R.id.loading_text_);
		mAdapter = new AddFriendStateAdapter(datalist);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddFriendStateBean bean = (AddFriendStateBean) parent
						.getItemAtPosition(position);
				Intent it = new Intent(AddFriendStateActivity.this,
						FriendDetailActivity.class);
				// Opens the other party's details using getOtherid, not the bean's own userid.
				it.putExtra("userid", bean.getOtherid());
				startActivity(it);
			}
		});
		
	}

	private void initTopView() {
		setTopTitle("好友验证");
		initLeftButton(1);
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

	private void stopRefresh() {
		mPullToRefreshListView.onRefreshComplete();
	}

	private class listViewOnrefreshListen implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage = 1;
			new AddFriendThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurrentPage += 1;
			new AddFriendThread().start();

		}
	}

	/**
	 * Message codes: 0 shows the loading text, 1 carries a page of beans, 2 an empty page, -1 a
	 * failed parse, and 11, 12 and 13 come from ChageStateThread. Created on the UI thread, it
	 * runs every branch there.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv.setVisibility(View.VISIBLE);
				tv.setText("加载中。");
				break;
			case 1:
				tv.setVisibility(View.GONE);
				// Page 1 replaces the list and later pages append: a second page of 10 grows 10
				// rows to 20.
				if (mCurrentPage == 1) {
					datalist.clear();
				}
				datalist.addAll((ArrayList<AddFriendStateBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
				stopRefresh();
				break;
			case 2:
				// The empty text shows only when nothing is listed yet; an empty later page just
				// ends the refresh.
				if (mCurrentPage == 1 && datalist.isEmpty()) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
				}
				stopRefresh();
				break;
			case -1:
				if (mCurrentPage == 1 && datalist.isEmpty()) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("数据加载失败");
					stopRefresh();
				} else {
					// Example: a pull-up moves the page from 2 to 3, the fetch fails, and the page
					// goes back to 2.
					mCurrentPage--;
					stopRefresh();
				}
				break;
			case 11:
				Shanxi_Application.getApplication()
						.ShowToast("连接服务器失败，请稍后再试");
				break;
			case 12:
				Shanxi_Application.getApplication().ShowToast((String) msg.obj);
				// After a successful reply the list reloads from page 1 so the changed row shows
				// its new state.
				mCurrentPage = 1;
				new AddFriendThread().start();
				break;
			case 13:
				Shanxi_Application.getApplication().ShowToast((String) msg.obj);
				break;
			default:
				break;
			}

		}

	};

	private class AddFriendThread extends Thread {
		@Override
		public void run() {
			// The loading text appears only on a first load with nothing shown, not when existing
			// rows are refreshed.
			if (mCurrentPage == 1 && datalist.isEmpty()) {
				handler.sendEmptyMessage(0);
			}
			// The request is built from the logged-in user id, the page number read when the
			// thread runs, and the page size of 10.
			String result = HttpTookit.doGet(UrlAddr.AddFriendState(Shanxi_Application.getApplication().getmLoginBean().getUserid(), 1,mCurrentPage, mPageSize), true);
			ArrayList<AddFriendStateBean> datas = Parse.ParseFriendState(result);
			// A null from the parser counts as failure (-1), while an empty list means no more
			// rows (2).
			if (datas != null) {
				if (datas.isEmpty()) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendMessage(handler.obtainMessage(1, datas));
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	private class AddFriendStateAdapter extends BaseAdapter {

		private ArrayList<AddFriendStateBean> list;

		private DisplayImageOptions options = null;

		public AddFriendStateAdapter(ArrayList<AddFriendStateBean> list) {
			super();
			this.list = list;
			// One placeholder drawable covers loading, an empty URL and a failed load, and both
			// memory and disc caching are on.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.member_photo_boy)
					.showImageForEmptyUri(R.drawable.member_photo_boy)
					.showImageOnFail(R.drawable.member_photo_boy)
					.cacheInMemory().cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5)).build();

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public AddFriendStateBean getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View contentView, ViewGroup arg2) {
			ViewHolder mHolder;
			// Recycled rows keep their views in a ViewHolder stored as the tag, so findViewById
			// runs only when a row is first inflated.
			if (contentView == null) {
				mHolder = new ViewHolder();
				contentView = getLayoutInflater().inflate(
						R.layout.friend_item_ask, null);
				mHolder.agree = (Button) contentView.findViewById(R.id.agree);
				mHolder.fruse = (Button) contentView.findViewById(R.id.fruse);
				mHolder.name = (TextView) contentView
						.findViewById(R.id.member_name);
				mHolder.state = (TextView) contentView
						.findViewById(R.id.member_state);
				mHolder.icon = (ImageView) contentView
						.findViewById(R.id.member_icon);
				contentView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) contentView.getTag();
			}
			AddFriendStateBean mBean = getItem(arg0);
			// For ispass 1, a request sent by the logged-in user shows status text only, and one
			// sent to them shows the agree and refuse buttons; 0 and 2 show the refused and agreed
			// labels.
			if (mBean.getIspass() == 1) {
				if (mBean.getUserid().equals(Shanxi_Application.getApplication().getmLoginBean().getUserid())) {
					mHolder.agree.setVisibility(View.GONE);
					mHolder.fruse.setVisibility(View.GONE);
					mHolder.state.setText("请求中");
					mHolder.state.setVisibility(View.VISIBLE);
					mHolder.state.setTextColor(Color.parseColor("#9E0001"));
				} else {
					mHolder.agree.setVisibility(View.VISIBLE);
					mHolder.fruse.setVisibility(View.VISIBLE);
					// Listeners are set again on every bind because rows are reused; agree sends
					// state 1 and fruse sends 0 for this row's other id.
					mHolder.agree.setOnClickListener(new ChageStateListener(1, mBean.getOtherid()));
					mHolder.fruse.setOnClickListener(new ChageStateListener(0, mBean.getOtherid()));
					mHolder.state.setVisibility(View.GONE);
				}
			} else {
				mHolder.agree.setVisibility(View.GONE);
				mHolder.fruse.setVisibility(View.GONE);
				mHolder.state.setVisibility(View.VISIBLE);
				if (mBean.getIspass() == 0) {
					mHolder.state.setText("已拒绝");
					mHolder.state.setTextColor(Color.parseColor("#939498"));
				} else if (mBean.getIspass() == 2) {
					mHolder.state.setText("已同意");
					mHolder.state.setTextColor(Color.parseColor("#9E0001"));
				}
			}
			mHolder.name.setText(mBean.getUsername());
			// The loader comes from Tools, chosen by the application's get23GNetWork value.
			Tools.imageLoader(
					Shanxi_Application.getApplication().get23GNetWork()).displayImage(
					mBean.getPortrait(), mHolder.icon, options);
			return contentView;
		}

	}

	/**
	 * Holds the state and friend id of one row so that a click starts the reply for that row.
	 */
	private class ChageStateListener implements View.OnClickListener {
		public ChageStateListener(int state, String friendid) {
			super();
			this.state = state;
			this.friendid = friendid;
		}

		public int state;
		public String friendid;

		@Override
		public void onClick(View arg0) {
			new ChageStateThread(state, friendid).start();
		}

	}

	/**
	 * Sends the reply off the UI thread: an unparsable result posts 11, a MsgBean with state 1
	 * posts 12 (toast and reload), and any other state posts 13 with the server's message.
	 */
	private class ChageStateThread extends Thread {

		public ChageStateThread(int state, String friendid) {
			super();
			this.state = state;
			this.friendid = friendid;
		}

		private int state;
		private String friendid;

		@Override
		public void run() {
			String result = HttpTookit.doGet(UrlAddr.ReplyFriendState(Shanxi_Application.getApplication()
							.getmLoginBean().getUserid(), friendid, state), true);
			MsgBean mBean = Parse.ParseRegister(result);
			if (mBean == null) {
				handler.sendEmptyMessage(11);
			} else {
				if (mBean.getState() == 1) {
					handler.sendMessage(handler.obtainMessage(12,
							mBean.getMsg()));
				} else {
					handler.sendMessage(handler.obtainMessage(13,
							mBean.getMsg()));
				}
			}
		}

	}

	/**
	 * Cached child views of one recycled row.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView state;
		Button agree;
		Button fruse;
	}

}
