/*
 * Shows a live broadcast's screen as four bottom tabs, and each tab hosts a LiveListFragment_Live
 * built with its own arguments from getType. Every tab's argument Bundle carries the live id taken
 * from the launch intent. Choosing the "Share" tab reads share text from the fragment tagged
 * "live" and starts Main_Activity with a ShareBean. The current tab tag is saved under "tab" and
 * restored on recreation, and both the top-left button and the back key leave through
 * Tools.onBack.
 */
package com.fenvatro.shanxi.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TabHost;

import com.fenvatro.bean.ShareBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.LiveListFragment_Live;
import com.fenvatro.shanxi.baseactivity.WithTopFragmentAcitvity;
import com.fenvatro.share.Main_Activity;
import android.support.v4.app.FragmentTabHost;
import com.seltavio.android.views.TabButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

/**
 * 全面直播的列表
 */

public class LiveFragmentAcitivity extends WithTopFragmentAcitvity
		implements
			View.OnClickListener {
	/**
	 * The current tag of this host is written to the saved state in onSaveInstanceState and read
	 * back in onCreate.
	 */
	private FragmentTabHost mTabHost;
	DisplayImageOptions options;
	/**
	 * Both are read from the launching intent's extras; liveid must be set before any getType call
	 * because each tab's Bundle copies it.
	 */
	private String liveid, title;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.live_content_layout);
		// These extras must be read before initTopView and the addTab calls, which use title and
		// liveid.
		title = getIntent().getStringExtra("title");
		liveid = getIntent().getStringExtra("liveid");
		initTopView();
		initPicConfig();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab; tab fragments are placed into the realtabcontent
		// container.
		mTabHost.setup(this.getApplication(), getSupportFragmentManager(),
				R.id.realtabcontent);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.live_bottom_bg);
		// Tab arguments are "live" with type 0 and userType "0", "chat" with 1 and "1", "speak"
		// with 3 and "1", and "Share" with 1 and "1".
		mTabHost.addTab(
				mTabHost.newTabSpec("live").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button1, R.string.live_tab_1)),
				LiveListFragment_Live.class, getType(0, "0"));
		mTabHost.addTab(
				mTabHost.newTabSpec("chat").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button2, R.string.live_tab_2)),
				LiveListFragment_Live.class, getType(1, "1"));
		mTabHost.addTab(
				mTabHost.newTabSpec("speak").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button3, R.string.live_tab_3)),
				LiveListFragment_Live.class, getType(3, "1"));
		mTabHost.addTab(
				mTabHost.newTabSpec("Share").setIndicator(
						new TabButton(getApplication(),
								R.drawable.live_tab_button4, R.string.live_tab_4)),
				LiveListFragment_Live.class, getType(1, "1"));

		// The tag is restored here; on a fresh start no tag is set, so the host keeps the first
		// added tab.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(final String tabId) {
				// Only a switch to "Share" starts the share flow; any other tab change just swaps
				// fragments.
				if (tabId.equals("Share")) {
					// The share text comes from the fragment under the "live" tag, not from the
					// Share tab's own fragment.
					final LiveListFragment_Live f = (LiveListFragment_Live) getSupportFragmentManager()
							.findFragmentByTag("live");
					final String[] shares = f.getShareMSG();
					// A null array means no share info was available, so only a failure toast is
					// shown and no activity starts.
					if (shares == null) {
						Shanxi_Application.getApplication()
								.ShowToast("分享信息获取失败。");
					} else {
						final String contenturl = getResources().getString(
								R.string.app_downurl);
						// The title is shares[0] and the text is built as, for example with shares
						// {"A","B"}: "【A】B" + download URL + "\n来自" + app name + "客户端".
						final ShareBean sb = new ShareBean(shares[0], contenturl,
								"【" + shares[0] + "】" + shares[1] + contenturl + "\n来自"
										+ getString(R.string.app_name) + "客户端", null, "",
								contenturl, getString(R.string.app_name), contenturl);
						final Intent intent = new Intent(getApplicationContext(),
								Main_Activity.class);
						final Bundle b = new Bundle();
						// Main_Activity reads this bean from its extras under the key "sb".
						b.putParcelable("sb", sb);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * The left button leaves through Tools.onBack, the same path as the hardware back key in
	 * onBackPressed.
	 */
	private void initTopView() {
		this.setTopTitle(title);
		this.initLeftButton(1);
		this.setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Tools.onBack(LiveFragmentAcitivity.this);
			}
		});
	}

	/**
	 * Uses one placeholder for the stub, empty-URI and failure cases, caches in memory and on
	 * disk, and rounds corners with radius 5.
	 */
	private void initPicConfig() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tuji_pic_d)
				.showImageForEmptyUri(R.drawable.tuji_pic_d)
				.showImageOnFail(R.drawable.tuji_pic_d).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Packs one tab's fragment arguments under the keys "liveid", "userType" and "type".
	 */
	public Bundle getType(final int Type, final String userType) {
		final Bundle args = new Bundle();
		args.putString("liveid", liveid);
		args.putString("userType", userType);
		args.putInt("type", Type);
		return args;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session starts here and is closed by the matching call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		Tools.onBack(this);
	}
}
