/*
 * Sets up the main screen as a sliding-menu host. onCreate puts the menu layout behind the content
 * and then calls initView, which configures the menu to open from a swipe anywhere on the screen.
 * The menu shows no parallax scrolling, shadow or fade.
 */
package com.dorrilin.tongchuan;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		initView();
	}

	private void initView() {
		SlidingMenu sm = getSlidingMenu();
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindScrollScale(0);
		sm.setShadowDrawable(null);
		sm.setFadeEnabled(false);
		sm.setFadeDegree(0.35f);
	}

	public void changetab(String str) {

	}
}
