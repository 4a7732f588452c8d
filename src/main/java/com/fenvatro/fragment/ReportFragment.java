/*
 * Shows a three-column grid of service entries and reloads it from the server each time the
 * fragment resumes. A background task fetches and parses the list on a worker thread, then on the
 * UI thread fills the shared list that the adapter displays and adds one blank placeholder cell at
 * the end. A long press puts the adapter into delete mode, and the next tap only leaves that mode.
 * Outside delete mode, a tap opens one of two activities depending on the item's name and whether
 * a user is logged in.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvatro.bean.BangBan;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.adapter.BangBanAdapter;
import com.fenvatro.shanxi.open.activity.Biyao;
import com.fenvatro.shanxi.open.activity.Jubao;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.seltavio.android.views.BaseFragment;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class ReportFragment extends BaseFragment {
	/** 标示 */
	private int mItemId = 0;
	private View view;
	private int mPageIndex = 1;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;

	private BangBanAdapter mAdapter;
	private ArrayList<BangBan> list = new ArrayList<BangBan>();
	private ArrayList<BangBan> list2;
	private TextView loading_text_;
	private Button _right;
	private boolean isneedAdd = false;
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the id falls back to 1; with arguments but no "num" key, Bundle.getInt
		// returns 0.
		mItemId = getArguments() != null ? getArguments().getInt("num") : 1;
	 
	}

	@Override
	public int getNum() {
		return mItemId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.biyao, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView reads the view inflated in onCreateView, so it can only run after that callback
		// has returned.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
	 	mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid1);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());
		// Pull gestures are disabled, so the onRefreshComplete calls in the task only reset the
		// widget's state.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		loading_text_ = (TextView) view.findViewById(R.id.loading_text_1);
		// The adapter holds the same list instance, so later changes to list appear only after
		// notifyDataSetChanged.
		mAdapter = new BangBanAdapter(getActivity(), list);
		mGridView.setNumColumns(3);
		mGridView.setAdapter(mAdapter);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View clickedView, int position, long id) {
						// Returning true consumes the long press, so no ordinary click fires for
						// the same gesture.
						mAdapter.setDeleteVisable(true);
						return true;
					}
				});
	}
 
	public String getRightButtonText() {
		return "我要办事";
	};

	@Override
	public void onResume() {
		super.onResume();
		// A fresh task is needed each time because an AsyncTask instance can be executed only
		// once.
		MyAsyTask bAsyTask = new MyAsyTask();
		bAsyTask.execute();
	}

	/**
	 * 绑定数据
	 */
	private class MyAsyTask extends
			AsyncTask<Void, Integer, ArrayList<BangBan>> {

		@Override
		protected ArrayList<BangBan> doInBackground(
				Void... params) {
			// Runs off the UI thread and requests the fixed group "10162". A failed request or
			// parse reaches onPostExecute as null or an empty list.
			return Parse.ParseCluegroupList(HttpTookit.doGet(
					UrlAddr.getCluegroupList("10162"), true));
		}

		@Override
		protected void onPostExecute(
				ArrayList<BangBan> result) {
			// Null and empty results are handled the same way. On page 1 the no-data label is
			// shown; on any later page a last-page toast is shown and the index steps back one.
			if (result == null || result.isEmpty()) {
				if (mPageIndex == 1) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("暂无数据..");
				}
				if (mPageIndex != 1) {
					Shanxi_Application.getApplication().ShowToast("当前已经是最后一页");
				}
				if (mPageIndex > 1)
					--mPageIndex;
				mPullRefreshGridView.onRefreshComplete();
			} else {
				// The placeholder has an empty cname, which the click handler checks to ignore
				// taps on it.
				BangBan lastone = new BangBan();
				lastone.cname="";
				result.add((BangBan) lastone);
				// Page 1 replaces the contents, so reloading on every resume does not stack
				// duplicate entries or placeholders.
				if(mPageIndex==1)
					list.clear();
				list.addAll(result);
				loading_text_.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();

				mPullRefreshGridView.onRefreshComplete();
			}

		}

		@Override
		protected void onPreExecute() {
			// The loading label appears only when the grid is still empty, so a reload after
			// resume leaves the existing cells visible.
			if (list.size() == 0) {
				if (mPageIndex == 1) {
					loading_text_.setVisibility(View.VISIBLE);
					loading_text_.setText("便民数据加载中");
				}
			}
		}

	}

	/**
	 * GridView item点击事件
	 *
	 */
	private class GridViewOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// While delete mode is on, a tap only turns it off and opens nothing.
			if (mAdapter.isDeleteVisable()) {
				mAdapter.setDeleteVisable(false);
			} else {
				BangBan bean = (BangBan) parent
						.getItemAtPosition(position);
				if(bean.cname.equals(""))return;
				// The item with this exact name opens Biyao with the fixed extra num 16987. Every
				// other named item falls through to the Jubao block.
				if((bean.cname.equals("辟谣")))
				{
					Intent intent = new Intent(getActivity(),
							Biyao.class);
					intent.putExtra("num", 16987);
					startActivity(intent);
					return;
				}
				{

					Intent intent = new Intent();
					// With no login bean or an empty user id, Jubao is started for a result
					// (request code 1) with forLogin set. Otherwise it opens directly with the
					// button title and provideway 1.
					if (Shanxi_Application.getApplication().getmLoginBean() == null
							|| Shanxi_Application.getApplication()
									.getmLoginBean().getUserid().equals("")) {
						intent.setClass(getActivity(), Jubao.class);
						intent.putExtra("forLogin", true);
						startActivityForResult(intent, 1);
					} else {
						intent.setClass(getActivity(), Jubao.class);
						intent.putExtra("title",
								getRightButtonText());
						intent.putExtra("provideway", 1);
						startActivity(intent);
					}
				}

			}
		}
	}
 

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		return null;
	}
}
