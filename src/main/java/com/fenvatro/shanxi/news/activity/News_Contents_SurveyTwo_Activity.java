/*
 * Shows a vote screen on the survey layout. It hides the numbers label, sets the icon and time
 * labels, and puts a VoteFragment with five fixed options into the content area. oncheck(int)
 * later replaces that fragment with a VoteColorFragment of three fixed rows. The toolbar buttons
 * only show toasts, and the lifecycle calls are reported to MobclickAgent.
 */
package com.fenvatro.shanxi.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.VoteColorBean;
import com.fenvatro.fragment.VoteColorFragment;
import com.fenvatro.fragment.VoteFragment;
import com.fenvatro.shanxi.baseactivity.BaseContentFragmentActivity;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class News_Contents_SurveyTwo_Activity extends BaseContentFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.survey_layout);
		setBottomRightButtonVisable(View.VISIBLE);
		initRightButton(1);
		setRightButtonText("89");
		((TextView)findViewById(R.id.survey_numbers)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.survey_icon)).setText("投票");
		((TextView)findViewById(R.id.survey_time)).setText("2013-2-20 投票进行中");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_layout, VoteFragment.newInstance(new String[] {"适合","不适合","很适合","非常适合","非常非常适合"}));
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
	
	
	/**
	 * Public so that code outside this class can switch to the result view. The value i is only
	 * shown in a toast and does not change the rows, and each VoteColorBean pairs a label with a
	 * number, such as 30 for the first.
	 */
	public void oncheck(int i){
		Toast.makeText(getApplication(), i+"", Toast.LENGTH_SHORT).show();
		ArrayList<VoteColorBean> vcb = new ArrayList<VoteColorBean>();
		vcb.add(new VoteColorBean("1.很好玩吗?", 30));
		vcb.add(new VoteColorBean("2.有意思吗?", 90));
		vcb.add(new VoteColorBean("1.真的有意思吗?", 10));
		// Replacing into the same container drops the VoteFragment, so its options are no longer
		// shown once this commits.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_layout, VoteColorFragment.newInstance(vcb));
		transaction.commit();
	}

}
