/*
 * Base for pull-to-refresh fragments that start a refresh when they become visible to the user. It
 * does so only on the first showing, or when at least three minutes have passed since a subclass
 * last called setTimes. Subclasses supply the refresh view through getPullView.
 */
package com.seltavio.android.views;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import fenvatro.seltavio.tools.RefreshTimeHelper;

public abstract class BaseFragment extends Fragment{
	private Activity mActivity;
	/**
	 * Three minutes in milliseconds, that is, 180000.
	 */
	private static final long LongTime = 1000*60*3;
	private PullToRefreshAdapterViewBase mPullRefreshView;
	private Long Time=0l;
	public int getNum() {
		return 0;
	}

	public void startLoading() {
		
		mPullRefreshView = getPullView();
		// Example: if setTimes recorded time T, becoming visible at T plus 120000 triggers
		// nothing, while at T plus 180000 it refreshes.
		if (mPullRefreshView != null
				&& (Time == 0 || RefreshTimeHelper.getTime() - Time >= LongTime))
			mPullRefreshView.setRefreshing();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (Activity) activity;
	}

	/**
	 * 继承懒加载功能 加载耗时操作
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The refresh starts only when the fragment becomes visible, not when it is hidden.
		if (isVisibleToUser) {
			startLoading();
		}
	}

	/**
	 * 记录数据加载时间
	 */
	public void setTimes() {
		// The time is recorded only when a pull view exists, which is the same condition under
		// which startLoading refreshes.
		if(getPullView()!=null)
		Time = RefreshTimeHelper.getTime();
	}

	public Activity getOwnsActivity() {
		return mActivity;
	}

	public abstract PullToRefreshAdapterViewBase getPullView();

}
