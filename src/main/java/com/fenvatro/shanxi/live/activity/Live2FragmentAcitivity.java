/*
 * An activity that shows a match header filled with fixed sample text above a FragmentTabHost of
 * four tabs. Each tab hosts LiveListFragment_Live with a "type" argument. The scroller_view
 * checkbox switches the header between two states. Checked hides the detail views, swaps the
 * background, slides the two team icons inward after 100 ms and shows the team texts after 200 ms.
 * Unchecked restores the detail views and hides the team texts. The current tab tag is saved and
 * restored across recreation, and analytics sessions follow onResume and onPause.
 */
package com.fenvatro.shanxi.live.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.animationtool.ViewAnim;
import com.fenvatro.fragment.LiveListFragment_Live;
import com.fenvatro.shanxi.baseactivity.WithTopFragmentAcitvity;
import com.fenvatro.util.Log;
import android.support.v4.app.FragmentTabHost;
import com.seltavio.android.views.TabButton;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

public class Live2FragmentAcitivity extends WithTopFragmentAcitvity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private FragmentTabHost mTabHost;
	private CheckBox scroller_radioButton;

	private TextView race_result;
	private TextView race_online_member;
	private ImageView left_image;
	private ImageView right_image;
	private TextView left_title;
	private TextView right_title;
	private TextView center_text;
	private TextView race_isonline;
	private TextView left_team_text;
	private TextView right_team_text;
	private TextView left_team_bottom_text;
	private TextView right_team_bottom_text;
	private Point leftimage_Pre = new Point();
	private Point rightimage_Pre = new Point();
	private Point leftimage_After = new Point();
	private Point rightimage_After = new Point();
	private static final int time = 1000;

	private TextView gallery_intro_below;
	private RelativeLayout rl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.live_content_layout_2);
		setTopTitle("聚焦雅安地震");
		initLeftButton(1);
		setLeftButtonText(R.string.fenvatro_back);
		findview();
		left_title.setText("公牛");
		right_title.setText("篮网");
		race_result.setText("67\t:\t55");
		race_online_member.setText("1596156人在线");

		// The checkbox starts unchecked and the listener is attached afterwards, so the setChecked
		// call does not trigger the header toggle.
		scroller_radioButton = (CheckBox) this.findViewById(R.id.scroller_view);
		scroller_radioButton.setChecked(false);
		scroller_radioButton.setOnCheckedChangeListener(this);
		TextView gallery_intro = (TextView) findViewById(R.id.live_content_gallery_intro);
		gallery_intro.setText("通知：今天没搞完不许睡觉…………………………");
		gallery_intro.setOnClickListener(this);
		gallery_intro_below = (TextView) findViewById(R.id.live_content_gallery_intro2);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host must be set up with the fragment manager and content container before any
		// addTab call.
		mTabHost.setup(getApplication(), getSupportFragmentManager(),
				R.id.realtabcontent);
		// The first tab gets its own Bundle with type 0; the later three share a second Bundle
		// with type 1.
		Bundle s = new Bundle();
		s.putInt("type", 0);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.live_bottom_bg);
		mTabHost.addTab(
				mTabHost.newTabSpec("live").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button1, R.string.live_tab_1)),
				LiveListFragment_Live.class, s);
		// Reassigning s leaves the first tab's Bundle untouched.
		s = new Bundle();
		s.putInt("type", 1);

		mTabHost.addTab(
				mTabHost.newTabSpec("chat").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button2, R.string.live_tab_2)),
				LiveListFragment_Live.class, s);
		mTabHost.addTab(
				mTabHost.newTabSpec("speak").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button3, R.string.live_tab_3)),
				LiveListFragment_Live.class, s);
		mTabHost.addTab(
				mTabHost.newTabSpec("Share").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button4, R.string.live_tab_4)),
				LiveListFragment_Live.class, s);
		// The tag saved in onSaveInstanceState brings back the tab that was selected before the
		// activity was recreated.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onClick(View v) {
		// Only the gallery intro text is handled. A tap on it reveals and fills the second intro
		// line.
		switch (v.getId()) {
		case R.id.live_content_gallery_intro:
			gallery_intro_below.setVisibility(View.VISIBLE);
			gallery_intro_below.setText("好大一个坑，等着我跳啊。");
			break;

		default:
			break;
		}

	}

	private void findview() {
		race_result = (TextView) findViewById(R.id.race_result);
		race_online_member = (TextView) findViewById(R.id.race_online_member);

		left_title = (TextView) findViewById(R.id.live2_top_left_title);
		right_title = (TextView) findViewById(R.id.live2_top_right_title);

		left_image = (ImageView) findViewById(R.id.left_team_icon);
		right_image = (ImageView) findViewById(R.id.right_team_icon);
		center_text = (TextView) findViewById(R.id.center_of_top);
		race_isonline = (TextView) findViewById(R.id.race_isonline);
		left_team_text = (TextView) findViewById(R.id.left_team_text);
		right_team_text = (TextView) findViewById(R.id.right_team_text);
		left_team_bottom_text = (TextView) findViewById(R.id.left_team_bottom_text);
		right_team_bottom_text = (TextView) findViewById(R.id.right_team_bottom_text);
		rl = (RelativeLayout) findViewById(R.id.live_2_top);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			center_text.setVisibility(View.GONE);
			race_online_member.setVisibility(View.GONE);
			race_isonline.setVisibility(View.GONE);
			left_team_bottom_text.setVisibility(View.GONE);
			right_team_bottom_text.setVisibility(View.GONE);
			rl.setBackgroundResource(R.drawable.race_show_bg02);
			// The icon start and end points are read inside the delayed runnable, 100 ms after the
			// toggle, rather than inside the listener. The texts then follow at 200 ms.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					initPointOfView();
					TranslateAnimation ta1 = (TranslateAnimation) ViewAnim
							.animTranlate(leftimage_Pre, leftimage_After,
									time, left_image, false);
					TranslateAnimation ta2 = (TranslateAnimation) ViewAnim
							.animTranlate(rightimage_Pre, rightimage_After,
									time, right_image, true);
					left_image.startAnimation(ta1);
					right_image.startAnimation(ta2);
				}
			}, 100);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					left_team_text.setVisibility(View.VISIBLE);
					right_team_text.setVisibility(View.VISIBLE);
					left_team_text.setText("热火");
					right_team_text.setText("冷冰");
				}
			}, 200);
		} else {
			center_text.setVisibility(View.VISIBLE);
			race_online_member.setVisibility(View.VISIBLE);
			race_isonline.setVisibility(View.VISIBLE);
			left_team_bottom_text.setVisibility(View.VISIBLE);
			right_team_bottom_text.setVisibility(View.VISIBLE);
			// Unchecking hides the team texts after 200 ms but does not animate the icons back.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					left_team_text.setVisibility(View.GONE);
					right_team_text.setVisibility(View.GONE);
					left_team_text.setText("热火");
					right_team_text.setText("冷冰");
				}
			}, 200);
			new Handler().postDelayed(new Runnable() {
				public void run() {
				}
			}, 100);
		}
	}

	private void initPointOfView() {

		// Starts are the left icon's left and top and the right icon's right and top. The left end
		// moves right by its width minus 8 px, for example 20 + 100 - 8 = 112. The right end moves
		// left by the same amount, for example 700 - 100 + 8 = 608. Both keep their y.
		int space = (left_image.getHeight() - left_title.getHeight()) / 2;
		int top = left_image.getTop() + space;
		leftimage_Pre
				.set(left_image.getLeft(), left_image.getTop());
		rightimage_Pre.set(right_image.getRight(), right_image.getTop());
		leftimage_After.set(leftimage_Pre.x + left_image.getWidth() - 8, leftimage_Pre.y);
		rightimage_After.set(rightimage_Pre.x - right_image.getWidth()+8,rightimage_Pre.y);

	}
	
	/**
	 * When an animation ends, this listener reads left_title's current bounds, logs them, clears
	 * the animation and lays the view out again at those same bounds.
	 */
	public class animationlisterner implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			
			int l = left_title.getLeft();
			int t = left_title.getTop();
			int r = l+left_title.getWidth();
			int b = t+left_title.getHeight();
			Log.v("LiveAnim", "左边"+l);
			Log.v("LiveAnim", "上边"+t);
			Log.v("LiveAnim", "右边"+r);
			Log.v("LiveAnim", "下边"+b);
			left_title.clearAnimation();
			left_title.layout(l, t, r, b);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this activity, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
