/*
 * Shows a paged list of StagBean items of source type 3 in a pull-to-refresh list, loading 20 per
 * page on a myThread worker. Each run keeps only the page it fetched in mListData and signals
 * myHandler, which on the UI thread replaces the adapter's contents for page 1 or appends them for
 * later pages. mCurrentPage holds the last page that loaded, so pull-up asks for the page after it
 * and failures are judged against it. Tapping a row opens its detail screen, and onClick sends the
 * user to login first when no user id is set.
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

public class OpenFragment extends WithTopFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;

	private View v;
	/**
	 * Used in the list URL; onItemClick passes the literal 3 instead.
	 */
	private int sourcetype = 3;
	private String[] title = new String[] { "我要报料", "我要求助" };

	/**
	 * Replaced by every fetch, so it holds only the latest page, not the rows shown; the worker
	 * writes it and the handler reads it.
	 */
	ArrayList<StagBean> mListData;
	private OpenFragmentAdapter mAdapter;
	int mPageIndex = 1;
	/**
	 * Advanced only after a non-empty page, so a failed request leaves it unchanged.
	 */
	int mCurrentPage = 1;
	private TextView loadingText;
	/**
	 * Stays true until the first successful page 1 creates the adapter.
	 */
	private boolean isFiretLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.new_fragment_layout, container, false);
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.new_fragment_list);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		loadingText = (TextView) v.findViewById(R.id.loading_text_);
		mPullRefreshListView.setOnRefreshListener(new refreshListener());
		listView.setOnItemClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean isInHome() {
		return false;
	}

	private void initTopView() {
		setTopTitle("报料");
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
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setBaseContent(v);
		initTopView();

		// Starts the first load at page 1 once the base content is set.
		new myThread(1).start();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StagBean temp = (StagBean) parent.getItemAtPosition(position);
		Intent it = new Intent();
		it.putExtra("Id", temp.getSourceid());
		it.putExtra("Title", temp.getTitle());
		it.putExtra("sourcetype", 3);
		it.putExtra("pic", temp.getImage());
		it.setClass(getActivity(), OpensFragmentActivity.class);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The user counts as signed out when there is no login bean or its user id is empty; login
		// is then started for result with request code 1.
		if ((Shanxi_Application.getApplication().getmLoginBean() == null)
				|| Shanxi_Application.getApplication().getmLoginBean()
						.getUserid().equals("")) {
			intent.setClass(getActivity(), MemberLoginActivity.class);
			intent.putExtra("forLogin", true);
			startActivityForResult(intent, 1);
		} else {
			intent.setClass(getActivity(), OpenActivity.class);
			intent.putExtra("title", "我要报料");
			intent.putExtra("provideway", 1);
			startActivity(intent);

		}

	}

	/**
	 * 下拉刷新和上拉加载的监听器
	 */
	private class refreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			new myThread(1).start();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The next page follows the last one that loaded: with mCurrentPage 2 this asks for 3,
			// and if 3 fails the next pull asks for 3 again.
			int loadpage = mCurrentPage + 1;
			new myThread(loadpage).start();

		}

	}

	/**
	 * 页面加载数据的线程
	 * 
	 */

	private class myThread extends Thread {
		/**
		 * Shadows the outer mPageIndex; this one is the page for this run only.
		 */
		int mPageIndex;

		public myThread(int pPageIndex) {
			mPageIndex = pPageIndex;
		}

		@Override
		public void run() {

			if (mPageIndex == 1) {// 第一页时，判断当前有无数据
				if (!(mListData == null || mListData.isEmpty()))
					myHandler.sendEmptyMessage(0);

			}
			String url = UrlAddr.StagList(String.valueOf(sourcetype), 20,
					mPageIndex);
			String ret = HttpTookit.doGet(url, true);
			// A null response is treated like an empty page.
			if (ret != null) {
				mListData = Parse.ParseStag(ret);
				if (mListData == null || mListData.size() == 0) {
					myHandler.sendEmptyMessage(-1);
				} else {
					// Set before the message is sent, so the handler sees the new page count.
					mCurrentPage = mPageIndex;
					if (mPageIndex == 1) {
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendEmptyMessage(2);
					}
				}
			} else {
				myHandler.sendEmptyMessage(-1);
			}

		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only ends the spinner.
			case -2:
				mPullRefreshListView.onRefreshComplete();
				break;
			case -1:
				mPullRefreshListView.onRefreshComplete();
				// Trace: with only page 1 loaded, a failed pull-up for page 2 leaves mCurrentPage
				// at 1 and shows the failure text; with pages 1 and 2 loaded, a failed page 3
				// shows the last-page toast.
				if (mCurrentPage == 1) {
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("获取数据失败，请稍后尝试。");
				} else {
					Shanxi_Application.getApplication()
							.ShowToast("当前已经是最后一页");
				}
				break;
			case 0:
				if (mCurrentPage == 1) {
					if (mListData == null || mListData.isEmpty()) {
						loadingText.setVisibility(View.VISIBLE);
						loadingText.setText("数据正在加载中");
					}
				}
				break;
			case 1:
				loadingText.setVisibility(View.GONE);
				// The first successful load creates and attaches the adapter. Later page-1 loads
				// reattach it and replace its contents. Both paths end the pull-down
				// spinner.
				if (isFiretLoad) {
					mAdapter = new OpenFragmentAdapter(getActivity(),
							mListData, 3);
					listView.setAdapter(mAdapter);
					isFiretLoad = false;
					mPullRefreshListView.onRefreshComplete();
				} else {
					listView.setAdapter(mAdapter);
					mAdapter.updateList(mListData);
					mPullRefreshListView.onRefreshComplete();
				}
				break;
			case 2:
				// A later page is appended to the current contents.
				addMore();
				break;

			}

		};
	};

	/**
	 * 把新加载的一页追加到列表
	 */
	private void addMore() {
		// An empty page appends nothing, but the spinner is still ended below.
		if (mListData == null || mListData.size() == 0) {

		} else {
			for (int i = 0; i < mListData.size(); i++) {
				// Each item is added, then one notifyDataSetChanged redraws the list once for the
				// whole page.
				mAdapter.addItem(mListData.get(i));
			}
			mAdapter.notifyDataSetChanged();
		}
		mPullRefreshListView.onRefreshComplete();
	}

}
