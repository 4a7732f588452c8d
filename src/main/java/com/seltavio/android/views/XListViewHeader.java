/*
 * Pull-to-refresh header. Its visible height is the layout height of an inflated container, which
 * starts at 0, so the header begins hidden. The owning list calls setVisiableHeight as the finger
 * moves. It compares getVisiableHeight with getContentHeight to choose what happens on release. It
 * calls setState to swap the hint text and show or hide the progress bar. setState only touches
 * the views when the state really changes, so repeated calls with the current state do nothing.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 下拉刷新头, XListView 与 MyListView 共用。可见高度随手指变化, 内容 (60dp) 贴底显示。
 */
class XListViewHeader extends LinearLayout {
	/**
	 * setState has no default branch, so any other value changes no views but is still stored in
	 * mState.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private int mState = STATE_NORMAL;

	XListViewHeader(Context context) {
		super(context);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// 初始高度为 0, 即隐藏
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
	}

	/**
	 * 内容的固定高度 (60dp), 超过它松手即刷新
	 */
	int getContentHeight() {
		// At density 2.0 this gives 120 px. The cast truncates, unlike Tools.dp2px, which rounds.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	void setState(int state) {
		// The early return means text and progress visibility are updated only on a transition,
		// not on every move event.
		if (state == mState)
			return;
		switch (state) {
		case STATE_NORMAL:
			mProgressBar.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			mProgressBar.setVisibility(View.GONE);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mState = state;
	}

	void setVisiableHeight(int height) {
		// A negative height, such as one reached by dragging back up, is clamped to 0, which hides
		// the header again.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	int getVisiableHeight() {
		// Reads back the height last set through setVisiableHeight, not a measured height, so the
		// value is available before layout has run.
		return ((LinearLayout.LayoutParams) mContainer.getLayoutParams()).height;
	}

	void setContentVisibility(int visibility) {
		mContent.setVisibility(visibility);
	}
}
