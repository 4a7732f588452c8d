/*
 * ShareSDK here exposes lastSharePlatform and lastShareParams, which each test resets and reads
 * after every tap; the system properties sharesdk.share and sharesdk.Email.share make sharing
 * succeed for all targets or for email only. A sheet is opened from a real article to capture its
 * intent, then tap relaunches Main_Activity from that one intent for each target, since the sheet
 * closes after every tap.
 */
package com.fenvatro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.R;
import com.fenvatro.bean.ShareBean;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;

/** The share sheet Main_Activity, opened from an article, hands the article to each target; WeChat returns to WXEntryActivity. */
public class ShareSheetTest extends AppTestBase {

	@Before
	public void noShareYet() {
		// Static fields outlive a single test, so they are cleared to keep one test's share from
		// satisfying another's checks.
		ShareSDK.lastSharePlatform = null;
		ShareSDK.lastShareParams = null;
	}

	@After
	public void clientsGone() {
		// System properties are process-wide and would otherwise change later tests.
		System.clearProperty("sharesdk.share");
		System.clearProperty("sharesdk.Email.share");
	}

	/** 打开分享面板，点第 position 格；每格点完面板就关 */
	private void tap(Intent sheet, int position) {
		Main_Activity a = Robolectric.buildActivity(Main_Activity.class, sheet).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView1);
		// Clicks the laid-out child at position, passing position as the id as well.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Runs pending main-looper work so the share and the finish complete before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void articleIsSharedToEachTarget() throws Exception {
		System.setProperty("sharesdk.share", "true");
		Intent open = new Intent(app, ContentsFragmentActivity.class).putExtra("NewsId", "1001")
				.putExtra("Title", "全市经济工作会议召开 部署明年重点任务").putExtra("pic", "").putExtra("connectid", "0").putExtra("articletype", "0");
		final Activity article = Robolectric.buildActivity(ContentsFragmentActivity.class, open).setup().get();
		// Waits for the article text to load, shown by its source line, before sharing.
		waitUntil(() -> texts(article.getWindow().getDecorView()).contains("来源：铜川日报"));
		article.findViewById(R.id.content_bottom_btn_share).performClick();
		Intent sheet = shadowOf(app).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), sheet.getComponent().getClassName());
		ShareBean sb = sheet.getParcelableExtra("sb");
		// The URL must end with the detail page for NewsId 1001 and this app's city_id; on failure
		// the message shows the actual URL.
		assertTrue(sb.getUrl(), sb.getUrl().endsWith("/AppPage/newdetail.aspx?newsid=1001&siteid=" + app.getString(R.string.city_id)));

		Activity shown = Robolectric.buildActivity(Main_Activity.class, sheet).setup().get();
		// The texts fix the grid order: 0 腾讯微博, 1 微信好友, 2 短信, 3 微信朋友圈, 4 QQ空间, 5 邮件.
		assertEquals("分享到\n腾讯微博\n微信好友\n短信\n微信朋友圈\nQQ空间\n邮件\n取消\n", texts(shown.getWindow().getDecorView()));

		// One entry per grid cell in that order; null marks the SMS cell, which starts an intent
		// instead of calling ShareSDK.
		String[] platforms = { "TencentWeibo", "Wechat", null, "WechatMoments", "QZone", "Email" };
		for (int i = 0; i < platforms.length; i++) {
			// Cleared each round so a platform left by the previous tap cannot pass this round's
			// checks.
			ShareSDK.lastSharePlatform = null;
			tap(sheet, i);
			if (platforms[i] == null) {
				// 短信：打开短信程序，正文是分享文字
				Intent sms = shadowOf(app).getNextStartedActivity();
				// Joins the data and the body so one comparison checks both: smsto:, a space, then
				// the share text.
				assertEquals("smsto: " + sb.getText(), sms.getData() + " " + sms.getStringExtra("sms_body"));
				assertNull(ShareSDK.lastSharePlatform);
				continue;
			}
			assertEquals(platforms[i], ShareSDK.lastSharePlatform.getName());
			Platform.ShareParams p = ShareSDK.lastShareParams;
			assertEquals(platforms[i], sb.getTitle(), p.title);
			assertEquals(platforms[i], sb.getText(), p.text);
			// The url is left unchecked for email, index 5.
			if (i != 5)
				assertEquals(platforms[i], sb.getUrl(), p.url);
		}
		// 微信、朋友圈按网页分享；邮件收件人留空
		tap(sheet, 3);
		assertEquals(Platform.SHARE_WEBPAGE, ShareSDK.lastShareParams.shareType);
		tap(sheet, 5);
		assertEquals("", ((Email.ShareParams) ShareSDK.lastShareParams).address);
		// 腾讯微博不带评论，QQ空间带应用名
		tap(sheet, 0);
		assertNull(ShareSDK.lastShareParams.comment);
		tap(sheet, 4);
		assertEquals(app.getString(R.string.app_name), ShareSDK.lastShareParams.comment);
	}

	@Test
	public void unavailableTargetsFailQuietly() throws Exception {
		ShareBean sb = new ShareBean("标题", "http://t/1", "正文", null, null, "http://t/1", "同川", "http://t/1");
		Intent sheet = new Intent(app, Main_Activity.class).putExtra("sb", sb);
		// 没装微信：面板照样关上，什么也没分享
		tap(sheet, 1);
		tap(sheet, 3);
		// With sharing off neither WeChat cell records a platform.
		assertNull(ShareSDK.lastSharePlatform);
		// 没给图片时用应用图标
		System.setProperty("sharesdk.Email.share", "true");
		tap(sheet, 5);
		// The image path must name a file that exists.
		assertTrue(new File(ShareSDK.lastShareParams.imagePath).isFile());
		// 取消
		Activity a = Robolectric.buildActivity(Main_Activity.class, sheet).setup().get();
		a.findViewById(R.id.close_button1).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void weChatFindsItsEntryActivity() throws Exception {
		// The intent WeChat uses to return: the class wxapi.WXEntryActivity under the app's
		// package name.
		Intent back = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
		ActivityInfo info = app.getPackageManager().resolveActivity(back, 0).activityInfo;
		// The name resolves through an alias whose target is WXEntryActivity, and it is exported
		// so the WeChat app can start it.
		assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
		assertTrue(info.exported);
		// Started without any WeChat data, the entry activity finishes at once.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
	}
}
