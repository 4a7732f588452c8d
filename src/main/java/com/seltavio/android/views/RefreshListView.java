/*
 * Gives the list variant the same refresh-from-code notification by calling the grid's shared
 * static helper after the library's onRefreshing.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新列表：代码里调用 setRefreshing() 时也像用户下拉一样通知刷新监听器，
 * 列表靠它加载第一页（PullToRefresh 2.1.1 的 setRefreshing() 只显示刷新头部）。
 */
public class RefreshListView extends PullToRefreshListView {

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		RefreshGridView.notifyListener(this);
	}
}
