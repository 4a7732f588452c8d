/*
 * Shows the vote_double_layout screen with the bottom right button visible and labelled "89".
 * Unlike the survey screens, it adds no fragment, so only the layout's own views appear. The
 * share, collect and right buttons only show toasts, and onResume() and onPause() report to
 * MobclickAgent.
 */
package com.fenvatro.shanxi.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvatro.shanxi.baseactivity.BaseContentActivity;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class News_Contents_Voto_Activity extends BaseContentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.vote_double_layout);
		setBottomRightButtonVisable(View.VISIBLE);
		initRightButton(1);
		setRightButtonText("89");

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

	@Override
	protected void shareButtonOnClick() {
		Toast.makeText(getApplicationContext(), "点了分享", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void collectButtonOnClick() {
		Toast.makeText(getApplicationContext(), "点了收藏", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void rightButtonOnClick() {
		Toast.makeText(getApplicationContext(), "点了评论", Toast.LENGTH_SHORT).show();
	}

}
