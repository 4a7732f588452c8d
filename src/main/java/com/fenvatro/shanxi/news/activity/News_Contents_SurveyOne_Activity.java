/*
 * Shows a survey screen by putting a SurveyFragment, built from a fixed question and five fixed
 * answers, into the content area of the base layout, with the bottom right button visible and
 * labelled "89". The share, collect and right buttons of the base class only show a short toast.
 * onResume() and onPause() pass through to MobclickAgent.
 */
package com.fenvatro.shanxi.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.fenvatro.fragment.SurveyFragment;
import com.fenvatro.shanxi.baseactivity.BaseContentFragmentActivity;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class News_Contents_SurveyOne_Activity extends BaseContentFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.survey_layout);
		setBottomRightButtonVisable(View.VISIBLE);
		initRightButton(1);
		setRightButtonText("89");
		// replace() swaps out whatever fragment is in content_layout, and the change takes effect
		// only after commit().
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_layout, SurveyFragment.newInstence("1,你觉得好朋友适合谈恋爱吗?", new String[] {"适合","不适合","很适合","非常适合","非常非常适合"}));
		transaction.commit();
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
