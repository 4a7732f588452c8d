/*
 * Runs the settings screen, writing each toggle to SharedPreferencesHelper as it changes:
 * full-screen preview, images on 2G/3G, and push. The push toggle also starts or stops
 * JPushInterface. Slow work runs on short-lived threads. CalculateCacheThread and clearThread
 * report to the main-thread handler with message codes 0, 1 and 2, while UpdataThread fetches the
 * server config and may open UpdateManager. Text size is chosen in TextSettingActivity and comes
 * back through onActivityResult under request code 30. The bottom list routes taps by matching the
 * tapped label against string resources.
 */
package com.fenvatro.shanxi.right.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenvatro.bean.ConfigBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.guide.GuideActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.UpdateManager;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.ListHeightUtils;
import fenvatro.seltavio.tools.Tools;

public class SettingActivity extends WithTopActivitys implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox fullScreenText;// 全屏预览
	private Button ContentTextSizeSetting;// 内容字体设置
	private TextView textSizeDisPlay;// 字体大小显示
	private ProgressBar pb;

	private ScrollView container;// 主滑动界面
	/**
	 * Same object as this, set in onCreate; SettingAdapter reads resources and the inflater
	 * through it, so the adapter can only be built after onCreate has set it.
	 */
	private Activity activity = null;
	private ListView bottom_listview;
	private CheckBox havePicin23G, push;
	private Button ClearCache;

	/**
	 * Built near the end of findview and shared by the cache-clear messages and the update check;
	 * it stays null until findview has run.
	 */
	private LoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.setting_layout);
		activity = this;
		initTopView();
		findview();
		// Started after findview because its message 2 writes to ClearCache and pb, which findview
		// looks up.
		new CalculateCacheThread().start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so the no-argument
	 * Handler delivers on the main looper, where views may be touched. Code 0 opens the loading
	 * dialog, 1 re-reads the cache size after clearing and closes the dialog, and 2 shows the size
	 * measured at start-up and hides the progress bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				dialog.setShowMsg("缓存正在清除中");
				break;
			case 1:
				ClearCache.setText("清除缓存\t\t\t\t\t"
						+ Tools.getCacheFileSize(SettingActivity.this));
				dialog.dismiss();

				break;

			case 2:
				ClearCache.setText("清除缓存\t\t\t\t\t" + (String) msg.obj);
				pb.setVisibility(View.GONE);
				break;
			}
		};
	};

	// 统计缓存的同步线程
	private class CalculateCacheThread extends Thread {
		@Override
		public void run() {
			String cacheSize = Tools.getCacheFileSize(SettingActivity.this);
			// A null size sends nothing, so the button keeps its bare label and the progress bar
			// stays visible.
			if (cacheSize != null) {
				handler.sendMessage(handler.obtainMessage(2, cacheSize));
			}

		}

	}

	// 初始化控件
	void findview() {
		container = (ScrollView) findViewById(R.id.scroll_layout);// 底部的滚动布局
		havePicin23G = (CheckBox) findViewById(R.id.check4);
		push = (CheckBox) findViewById(R.id.check);
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		// Saved states are applied before the check listeners are attached further down, so
		// restoring them writes nothing back and makes no JPushInterface call.
		push.setChecked(sp.getPush());
		havePicin23G.setChecked(sp.getNetWork());
		pb = (ProgressBar) findViewById(R.id.progressbar);
		// 添加底部的改进意见、关于我们
		bottom_listview = (ListView) findViewById(R.id.list_middle);
		bottom_listview.setAdapter(new SettingAdapter());
		// Runs after setAdapter because the height is measured from the adapter's rows; the scroll
		// is then reset to the top.
		ListHeightUtils.setListViewHeightBasedOnChildren(bottom_listview);// 重置listview的高度
		container.smoothScrollTo(0, 0);
		// 底部的条目的点击事件
		bottom_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Routing is by label text rather than position, so the array order does not
				// matter; a label equal to none of the four strings does nothing.
				String text = (String) arg0.getItemAtPosition(arg2);
				if (text.equals(getResources().getString(
						R.string.setting_idel_callback))) {
					Intent i = new Intent(SettingActivity.this,
							FeedBackActivity.class);
					startActivity(i);

				} else if (text.equals(getResources().getString(
						R.string.setting_check_updata))) {
					dialog.show();
					dialog.setShowMsg("正在检测中...");
					// 检测更新
					new UpdataThread().start();
				} else if (text.equals(getResources().getString(
						R.string.setting_newer_gaide))) {
					// 新手指导
					Intent i = new Intent(SettingActivity.this,
							GuideActivity.class);
					i.putExtra("fromsetting", true);
					startActivity(i);
				} else if (text.equals(getResources().getString(
						R.string.setting_about_dahe))) {
					// 关于我们
					Intent i = new Intent(SettingActivity.this,
							AboutMeActivity.class);
					startActivity(i);
				}
			}
		});

		dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);

		ClearCache = (Button) findViewById(R.id.text5);

		ClearCache.setText("清除缓存\t\t\t\t\t");

		fullScreenText = (CheckBox) findViewById(R.id.check1);
		fullScreenText.setChecked(sp.getFullScreen());
		fullScreenText.setOnCheckedChangeListener(this);
		fullScreenText.requestFocus();

		ContentTextSizeSetting = (Button) findViewById(R.id.text2_2);

		textSizeDisPlay = (TextView) findViewById(R.id.text2_1);
		String[] texts = getResources().getStringArray(R.array.text_size);
		int[] size = getResources().getIntArray(R.array.text_size_num);

		// texts and size are parallel arrays: if the stored size equals size[2], texts[2] is
		// shown. With no match the label keeps its layout text.
		for (int i = 0; i < size.length; i++) {
			if (sp.getTextSize() == size[i]) {
				textSizeDisPlay.setText(texts[i]);
				break;
			}
		}
		texts = null;
		size = null;

		ClearCache.setOnClickListener(this);
		havePicin23G.setOnCheckedChangeListener(this);
		ContentTextSizeSetting.setOnClickListener(this);
		push.setOnCheckedChangeListener(this);
	}

	// 检测更新的线程
	private class UpdataThread extends Thread {
		@Override
		public void run() {
			// This worker thread prepares a Looper because UpdateManager and the toasts are
			// created from here. The looper is quit before loop() at the end, so each check's
			// thread ends.
			Looper.prepare();
			// Blocking GET on this thread. When parsing yields null, only the dialog is closed and
			// no toast appears.
			ConfigBean config = Parse.ParseUpdata(HttpTookit
					.DoGet_NoEncryp(UrlAddr.Request_URL(UrlAddr.ServerAdd)));
			// 关闭更新提示框
			dialog.dismiss();
			if (config != null) {
				Shanxi_Application.getApplication().setConfig(config);
				if (config.getVersions() == null
						|| config.getVersions().equals("")
						|| config.getVersions().length() <= 0) {
					Shanxi_Application.getApplication().ShowToast("当前已是最新版本");

				} else {
					// Versions compare as integers: server "12" against local 11 opens
					// UpdateManager, while "11" shows the up-to-date toast. A non-numeric string
					// makes parseInt throw NumberFormatException.
					if (Integer.parseInt(config.getVersions()) > Shanxi_Application
							.getApplication().getVersion()) {
						// 当服务器上新的软件跟本地的软件的版本大的时候就提示更新
						UpdateManager up = new UpdateManager(
								SettingActivity.this);
						up.setOnCancelListener(new UpdateManager.onCancelListener() {

							@Override
							public void onCancel(Context context) {

							}
						});
						up.checkUpdateInfo();
					} else {
						Shanxi_Application.getApplication().ShowToast("当前已是最新版本");
					}
				}
			}

			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	// 初始化顶部的view
	void initTopView() {
		setTopTitle("设置");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text2_2:// 内容字体设置
			Intent intent = new Intent(this, TextSettingActivity.class);
			startActivityForResult(intent, 30);
			break;
		case R.id.text5:
			// Each tap starts another clearing thread.
			new clearThread().start();
			break;
		}
	}

	private class clearThread extends Thread {
		@Override
		public void run() {
			// This order keeps the dialog up for the whole clear: message 0 shows it first, and
			// message 1 closes it only after Tools.clearCache returns.
			handler.sendEmptyMessage(0);
			Tools.clearCache(SettingActivity.this);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when the text screen closes without setting a result, leaves the
		// stored size unchanged.
		if (data != null) {
			if (requestCode == 30) {
				SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
				int textsize = data.getExtras().getInt("textsize");
				// Writes only on an actual change, and the label is taken from the textsizetext
				// extra, not from the arrays read in findview.
				if (textsize != sp.getTextSize()) {
					sp.updateTextSize(textsize);
					textSizeDisPlay.setText(data.getExtras().getString(
							"textsizetext"));
				}
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		switch (buttonView.getId()) {
		case R.id.check1:// 是否全屏预览
			sp.setFullScreen(isChecked);
			break;
		// Besides storing the flag, checking calls JPushInterface.init and unchecking calls
		// stopPush, both on the application context.
		case R.id.check:
			sp.setPush(isChecked);
			if (isChecked) {
				JPushInterface.init(getApplicationContext());
			} else {
				JPushInterface.stopPush(getApplicationContext());
			}
			break;
		case R.id.check4:// 是否2/3g网下加载图片
			sp.setNetWork(isChecked);
			break;

		default:
			break;
		}
	}

	class SettingAdapter extends BaseAdapter {
		private String[] texts = activity.getResources().getStringArray(
				R.array.setting_bottom_list);

		@Override
		public int getCount() {
			return texts.length;
		}

		@Override
		public Object getItem(int arg0) {
			return texts[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Inflates a fresh row on every call; the recycled view is not used.
			View view = activity.getLayoutInflater().inflate(
					R.layout.setting_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.text_title);
			tv.setText(texts[position]);
			if (position == this.getCount() - 1) {
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}

			// Background by position: with four rows, row 0 gets the top background, row 3 the
			// bottom one, and rows 1 and 2 the middle one. A single row gets only the top
			// background because the first test wins.
			if (position == 0) {
				view.setBackgroundResource(R.drawable.choiceness_list_top_item_bg);
			} else if (position == texts.length - 1) {
				view.setBackgroundResource(R.drawable.choiceness_list_bottom_item_bg);
			} else {
				view.setBackgroundResource(R.drawable.choiceness_list_item_bg);
			}
			return view;
		}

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

}
