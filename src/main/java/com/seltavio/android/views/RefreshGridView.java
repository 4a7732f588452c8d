/*
 * Makes a refresh started from code on the grid notify the same listener a user pull would. After
 * the library's onRefreshing runs, notifyListener reads the listener from a private base-class
 * field by reflection and calls it; RefreshListView uses the same method.
 */
package com.seltavio.android.views;

import java.lang.reflect.Field;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/** 同 RefreshListView，用于网格。 */
public class RefreshGridView extends PullToRefreshGridView {

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		notifyListener(this);
	}

	/** setRefreshing() 进入 MANUAL_REFRESHING 时，调用已设置的刷新监听器 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void notifyListener(PullToRefreshBase view) {
		// Other states are left to the library's own listener handling.
		if (view.getState() != PullToRefreshBase.State.MANUAL_REFRESHING)
			return;
		try {
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			Object listener = field.get(view);
			if (listener != null) {
				((PullToRefreshBase.OnRefreshListener) listener).onRefresh(view);
				return;
			}
			// A single-callback listener wins; the two-way listener is tried only when none is
			// set, and only its pull-down method is called.
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			listener = field.get(view);
			if (listener != null)
				((PullToRefreshBase.OnRefreshListener2) listener).onPullDownToRefresh(view);
		} catch (Exception e) {
			// If a field is not found or cannot be read, the error is rethrown unchecked rather
			// than skipping the refresh silently.
			throw new RuntimeException(e);
		}
	}
}
