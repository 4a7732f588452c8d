/*
 * Shows the signed-in user's collected items of one source type in a pull-to-refresh list, fetched
 * from the server 10 at a time. onCreate fixes sourcetype from the arguments, onCreateView builds
 * the list, and onActivityCreated attaches the adapter and starts the first GetCollectionAsyTask.
 * Pulling down or up resets or advances pageIndex and starts another task. Each task fetches a
 * page in the background and merges it into mListData on the UI thread. A long press opens a
 * delete dialog, and its confirmation runs a delete task whose callback removes the row from
 * mListData.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.CollectBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.adapter.CollectionAdapter;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.CollectDeteleDialog;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.CollectInterface;
import fenvatro.seltavio.tools.ColletDeleteAsyTask;
import fenvatro.seltavio.tools.MyDialogInterface;

import java.util.ArrayList;

public class CollectFragment extends Fragment {

    private View view;
    private ListView listView;

    private CollectionAdapter mAdapter;
    /**
     * Defaults to 1 when no arguments are given. It selects the server list that is fetched and,
     * in onItemClick, which activity opens a row.
     */
    private int sourcetype = 1;

    private TextView loadingText;
    private int pageSize = 10;
    /**
     * 1-based page number shared by the refresh listener and the fetch task. Pull-down resets it
     * to 1, pull-up adds one, and onPostExecute may step it back.
     */
    private int pageIndex = 1;

    private PullToRefreshListView mPullRefreshListView;
    private ArrayList<CollectBean> mListData = new ArrayList<CollectBean>();// 数据

    private CollectDeteleDialog dialog;
    /**
     * Position chosen in the delete dialog, saved on confirm so that onComplemte removes the same
     * row from mListData.
     */
    private int mPressItem = 0;

    private LoadingDialog loadingdialog = null;
    private String titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			sourcetype = getArguments().getInt("sourcetype");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreateView because listView must already exist, and
		// onCreateView runs before onActivityCreated in the fragment lifecycle.
		mAdapter = new CollectionAdapter(getActivity(), mListData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener());
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// position is shifted by the refresh header row
				dialog = new CollectDeteleDialog(getActivity(), listener,
						arg2 - 1);
				dialog.show();
				return true;
			}
		});
		loadingdialog = new LoadingDialog(getActivity(),
				R.style.moreDialogNoAnimationDim);
		// On the first load pageIndex is still 1, so onPreExecute shows the loading text while
		// nothing is listed yet.
		new GetCollectionAsyTask().execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.new_fragment_list);
		loadingText = (TextView) view.findViewById(R.id.loading_text_);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new Onrefresh2());
		// The inner ListView receives the adapter and click listeners in onActivityCreated. Its
		// positions include the library's header row.
		listView = mPullRefreshListView.getRefreshableView();
		return view;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingText.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
				break;
			case -3:
				Shanxi_Application.getApplication().ShowToast("没有更多数据");
				break;
			case -2:
				loadingText.setVisibility(View.VISIBLE);
				if (Shanxi_Application.getApplication().checkNetwork()) {
					loadingText.setText("暂无数据");
				} else {
					loadingText.setText("加载失败");
				}
				break;
			}

		}
	};

	private class OnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// getItemAtPosition goes through the list's own adapter, which accounts for the header
			// row, so no manual minus one is needed here as it is for long presses.
			CollectBean bean = (CollectBean) arg0.getItemAtPosition(arg2);
			Intent intent = new Intent();

			// Routing by sourcetype: 0 opens the article view with connectid and articletype fixed
			// at "0", and 2 or 3 open OpensFragmentActivity. Every other value, including the
			// default 1, opens the picture viewer keyed by "id".
			if (sourcetype == 0) {
				intent.setClass(getActivity(), ContentsFragmentActivity.class);
				intent.putExtra("NewsId", bean.getConnectid());
				intent.putExtra("Title", bean.getConnectname());
				intent.putExtra("connectid", "0");
				intent.putExtra("articletype", "0");
			} else if (sourcetype == 2 || sourcetype == 3) {
				intent.setClass(getActivity(), OpensFragmentActivity.class);

				intent.putExtra("Id", bean.getConnectid());
				intent.putExtra("Title", bean.getConnectname());
			} else {
				intent.setClass(getActivity(), PicturesContentActivity.class);
				intent.putExtra("id", bean.getConnectid());
			}
			// Every branch sends an empty "pic" extra.
			intent.putExtra("pic", "");
			startActivity(intent);
		}

	}

	private class Onrefresh2 implements
			OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reset before the task runs so that onPostExecute clears mListData when the first
			// page arrives.
			pageIndex = 1;
			new GetCollectionAsyTask().execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advanced before the fetch. onPostExecute steps it back only when the list ends up
			// empty.
			pageIndex++;
			new GetCollectionAsyTask().execute("");
		}

	}

	private class GetCollectionAsyTask extends AsyncTask<String, Integer, String> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask runs these in order, so
		 * the UI thread sees the value.
		 */
		private ArrayList<CollectBean> page;

		@Override
		protected String doInBackground(String... params) {
			// The non-null marker is how onPostExecute recognises the not-logged-in case. page
			// stays null then.
			if (Shanxi_Application.getApplication().getmLoginBean() == null)
				return "notLogin";
			// Fetches pageSize rows (10) of page pageIndex for the current user and sourcetype,
			// off the UI thread.
			ArrayList<CollectBean> temp = Parse.ParseCollection(HttpTookit
					.doGet(UrlAddr.GetCollectionList(Shanxi_Application
							.getApplication().getmLoginBean().getUserid(),
							sourcetype, pageSize, pageIndex), true));
			page = temp;
			return null;
		}

		protected void onPostExecute(String result) {
			ArrayList<CollectBean> temp = page;
			// A null or empty page changes nothing, even on page 1, so the previous rows stay when
			// a reload returns nothing.
			if (temp != null && temp.size() != 0) {
				if (pageIndex == 1) {
					mListData.clear();
				}
				mListData.addAll(temp);
			}
			// Only the "notLogin" path returns non-null. Every branch ends the refresh animation.
			if (result != null) {
				loadingText.setText("当前为未登录，无法显示列表..");
				mPullRefreshListView.onRefreshComplete();

			} else if (mListData.size() == 0 && pageIndex == 1) {
				loadingText.setText("您还没收藏，快去加点好东西吧..");
				mPullRefreshListView.onRefreshComplete();
			} else if (mListData.size() == 0 && pageIndex != 1) {
				// This branch is reached only when nothing is listed after a later page. Stepping
				// back means the next pull-up asks for that page again.
				pageIndex--;
				mPullRefreshListView.onRefreshComplete();
			} else {
				loadingText.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}

		};

		protected void onPreExecute() {
			// The loading text appears only for a first load into an empty list, not for later
			// pages or reloads over existing rows.
			if (mListData.size() == 0 && pageIndex == 1) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中..");
			}
		};
	}

	private MyDialogInterface listener = new MyDialogInterface() {

		@Override
		public void onSureButtonClick(int num, Context context) {
			// num is the long-pressed position minus one, set in onItemLongClick. It indexes
			// mListData both here and in onComplemte.
			mPressItem = num;
			// Arguments in order: user id, an empty second value, the row's collection id, and
			// sourcetype as text. Progress and the result arrive on collectlistener.
			new ColletDeleteAsyTask(collectlistener).execute(
					Shanxi_Application.getApplication().getmLoginBean()
							.getUserid(), "", mListData.get(num)
							.getCollectionid(), sourcetype + "");
		}

		@Override
		public void onCancelButtonClick(int num, Context context) {
		}
	};

	private CollectInterface collectlistener = new CollectInterface() {

		@Override
		public void onComplemte(MsgBean result) {
			// loadingdialog is built in onActivityCreated, which runs before any long press can
			// reach this callback.
			loadingdialog.dismiss();
			if (result != null) {
				// Removes the row at the position saved on confirm. A null result keeps the row
				// and shows a failure toast.
				mListData.remove(mPressItem);
				mAdapter.notifyDataSetChanged();
			} else {
				Shanxi_Application.getApplication().ShowToast("删除失败");
			}
		}

		@Override
		public void onBegin() {
			loadingdialog.show();
			loadingdialog.setShowMsg("正在提交数据.");
		}
	};
}
