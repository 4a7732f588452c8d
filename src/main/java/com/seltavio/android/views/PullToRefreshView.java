/*
 * A LinearLayout subclass with no behaviour of its own; it owns two callback interfaces, and each
 * one receives the view.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 上下拉刷新的容器。现在只用到它的两个回调接口。
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载回调
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
