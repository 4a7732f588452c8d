/*
 * Opens SettingActivity the way a user does, from RightActivity's setting button, and waits until
 * the cache label shows a size. The tests then exercise each control: the push, full-screen and
 * no-images switches and their saved values, and the text-size round trip into an article's
 * WebView. They also cover clearing the cache, the update check against the server's config,
 * feedback checks, and the about and guide screens. clickBottom clicks the bottom list entry whose
 * item equals a label and returns the intent that click started. The update test puts the server's
 * version back to 1 in a finally block so code run afterwards sees it unchanged.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.guide.GuideActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.right.activity.AboutMeActivity;
import com.fenvatro.shanxi.right.activity.FeedBackActivity;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.shanxi.right.activity.SettingActivity;
import com.fenvatro.shanxi.right.activity.TextSettingActivity;
import com.google.gson.JsonObject;

/** Every setting of SettingActivity, and the feedback, about and guide screens it opens. */
@Config(qualifiers = "w360dp-h1200dp")
public class SettingsTest extends AppTestBase {
	/**
	 * Set by open(). Every test calls open() before using it.
	 */
	private SettingActivity settings;

	/** 从信息中心的“设置”进来 */
	private void open() throws Exception {
		RightActivity right = Robolectric.buildActivity(RightActivity.class).setup().get();
		right.findViewById(R.id.right_setting).performClick();
		settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The pattern requires 清除缓存, whitespace, a digit and a unit ending in B, which appear only
		// once the cache size has been filled in.
		waitUntil(() -> cacheLabel().matches("清除缓存\\s+\\d.*B"));
	}

	private String cacheLabel() {
		return ((Button) settings.findViewById(R.id.text5)).getText().toString();
	}

	/**
	 * Clicks every entry equal to text and returns the next started intent, or null when nothing
	 * started. getChildAt(i) assumes row i is laid out counting from the top.
	 */
	private Intent clickBottom(String text) {
		ListView bottom = (ListView) settings.findViewById(R.id.list_middle);
		for (int i = 0; i < bottom.getCount(); i++)
			if (text.equals(bottom.getItemAtPosition(i)))
				bottom.performItemClick(bottom.getChildAt(i), i, i);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void switchesWritePushPreviewAndNoImages() throws Exception {
		JPushInterface.init(app);
		open();
		CheckBox push = (CheckBox) settings.findViewById(R.id.check);
		CheckBox fullScreen = (CheckBox) settings.findViewById(R.id.check1);
		CheckBox noImages = (CheckBox) settings.findViewById(R.id.check4);
		assertTrue(push.isChecked());
		assertFalse(fullScreen.isChecked() || noImages.isChecked());

		push.performClick();
		// Unchecking stops JPush and saves false in preferences; checking again restarts it.
		assertTrue(JPushInterface.isPushStopped(app));
		assertFalse(new SharedPreferencesHelper(app).getPush());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(app));

		fullScreen.performClick();
		assertTrue(new SharedPreferencesHelper(app).getFullScreen());
		// 手机网络（2G/3G）下不加载图片
		assertFalse(app.get23GNetWork());
		noImages.performClick();
		assertTrue(app.get23GNetWork());

		// A freshly built SettingActivity shows both switches still on. This proves the choices
		// were saved rather than kept only in the first instance.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.check1)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.check4)).isChecked());
	}

	@Test
	public void textSizeRoundTripReachesTheArticle() throws Exception {
		open();
		TextView shown = (TextView) settings.findViewById(R.id.text2_1);
		assertEquals("大", shown.getText().toString());
		settings.findViewById(R.id.text2_2).performClick();
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(TextSettingActivity.class.getName(), request.intent.getComponent().getClassName());
		// The result has to come back under this same request code, 30.
		assertEquals(30, request.requestCode);

		TextSettingActivity sizes = Robolectric.buildActivity(TextSettingActivity.class, request.intent).setup().get();
		ListView list = (ListView) sizes.findViewById(R.id.text_size_list);
		assertEquals("大", list.getItemAtPosition(list.getCheckedItemPosition()));
		// Row 3 is 特大, which returns 20. That 20 is saved and later becomes the article WebView's
		// default font size.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertTrue(sizes.isFinishing());
		Intent data = shadowOf(sizes).getResultIntent();
		assertEquals(20, data.getIntExtra("textsize", 0));
		// Hands the chosen result to the settings screen, which updates the label and saves the
		// size.
		shadowOf(settings).receiveResult(request.intent, shadowOf(sizes).getResultCode(), data);
		assertEquals("特大", shown.getText().toString());
		assertEquals(20, new SharedPreferencesHelper(app).getTextSize());

		// 正文按新字号显示
		Intent article = new Intent(app, ContentsFragmentActivity.class).putExtra("NewsId", "1001").putExtra("Title", "全市经济工作会议召开")
				.putExtra("pic", "").putExtra("connectid", "0").putExtra("articletype", "0");
		final Activity page = Robolectric.buildActivity(ContentsFragmentActivity.class, article).setup().get();
		waitUntil(() -> page.findViewById(R.id.webview) != null);
		assertEquals(20, ((WebView) page.findViewById(R.id.webview)).getSettings().getDefaultFontSize());

		// 不选直接返回：不带数据，字号不变
		TextSettingActivity back = Robolectric.buildActivity(TextSettingActivity.class, request.intent).setup().get();
		// Going back without choosing leaves no result intent, so the saved size stays unchanged.
		back.onBackPressed();
		assertEquals(null, shadowOf(back).getResultIntent());
	}

	@Test
	public void cacheSizeAndClear() throws Exception {
		// A 3 KB file in the image cache. The label pattern accepts 3.00KB to 9.99KB to allow for
		// other files already cached.
		File cached = new File(app.ImageCache(), "cached.png");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3 * 1024]);
		out.close();
		open();
		assertTrue(cacheLabel(), cacheLabel().matches("清除缓存\\s+[3-9]\\.\\d\\dKB"));
		settings.findViewById(R.id.text5).performClick();
		waitUntil(() -> cacheLabel().matches("清除缓存\\s+0B"));
		assertFalse(cached.exists());
		// Clearing deletes the files but keeps the cache directory itself.
		assertTrue(app.ImageCache().isDirectory());
	}

	@Test
	public void updateCheckUpToDateThenNewVersionDownloads() throws Exception {
		// Set before open(), so every step of this test sees external storage as removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open();
		clickBottom("检查更新");
		// With the server's starting version, the check reports that the app is up to date.
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		byte[] apk = "not really an apk".getBytes("UTF-8");
		// The server now offers a package at version 99, and the app is asked to download it.
		server.uploads().put("app.apk", apk);
		synchronized (server.lock()) {
			server.config().addProperty("versions", "99");
		}
		try {
			clickBottom("检查更新");
			waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("软件升级"));
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(texts(prompt.getWindow().getDecorView()).contains("修复了已知问题"));
			// Confirming the prompt starts the download.
			prompt.findViewById(R.id.positiveButton).performClick();
			// 没有外部存储（Robolectric 报 removed）时存到应用缓存目录
			final File saved = new File(app.getCacheDir(), "Dahebao/Download/app.apk");
			// 下载完的包签名不是本应用的：删掉并提示重试
			waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级失败"));
			assertFalse(saved.exists());
		} finally {
			synchronized (server.lock()) {
				// Puts version 1 back even if an assertion failed, so the server config after this
				// test matches the starting state.
				server.config().addProperty("versions", "1");
			}
		}
	}

	@Test
	public void feedbackChecksContactThenSubmits() throws Exception {
		open();
		Intent start = clickBottom("意见反馈");
		assertEquals(FeedBackActivity.class.getName(), start.getComponent().getClassName());
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
		((EditText) feedback.findViewById(R.id.feedbackcontent)).setText("希望多发些本地新闻");
		((EditText) feedback.findViewById(R.id.feedbackuser)).setText("张三");
		((EditText) feedback.findViewById(R.id.feedbackemail)).setText("zhang@qq");
		feedback.findViewById(R.id.feedback_submint).performClick();
		// zhang@qq is rejected as a contact, so nothing is submitted on this first try.
		waitUntil(() -> "请输入正确的联系方式".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) feedback.findViewById(R.id.feedbackemail)).setText("12345678");
		((EditText) feedback.findViewById(R.id.feedbackphone)).setText("13800000002");
		feedback.findViewById(R.id.feedback_submint).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		synchronized (server.lock()) {
			// The last feedback row is the one just submitted.
			JsonObject sent = server.table("feedback").get(server.table("feedback").size() - 1).getAsJsonObject();
			assertEquals("希望多发些本地新闻", sent.get("userfeedback").getAsString());
			// The digits typed into the email field are stored as userqq.
			assertEquals("12345678", sent.get("userqq").getAsString());
			assertEquals("13800000002", sent.get("userphone").getAsString());
		}
	}

	@Test
	public void aboutAndGuide() throws Exception {
		open();
		final AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, clickBottom("关于我们")).setup().get();
		waitUntil(() -> texts(about.getWindow().getDecorView()).contains("本客户端由铜川新闻网主办"));

		Intent guide = clickBottom("新手引导");
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is started with fromsetting set to true; the guide activity itself is not
		// built here.
		assertTrue(guide.getBooleanExtra("fromsetting", false));
	}
}
