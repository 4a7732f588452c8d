/*
 * Drives the app's push handling end to end under Robolectric. Tests send the push library's
 * broadcast intents to the app and idle the main looper so the receivers run. They then inspect
 * the stored push table, the posted notifications, the latest dialog and the next started activity
 * or service. Device registration is checked by feeding a location fix through system properties
 * and polling the fake server's devices table. The network tests set a fake active network and a
 * fake foreground task before each connectivity broadcast. Started intents are read from
 * Robolectric's queue, so each check consumes the intent it looks at.
 */
package com.fenvatro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.dorrilin.tongchuan.WelcomeActivity;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fenvatro.seltavio.tools.Tools;

/** The push SDK's broadcasts as MyReceiver handles them, the device registration, NetService's 2G/3G prompt, Boot. */
public class PushJobsTest extends AppTestBase {

	/**
	 * Clears the location properties that registeredAt sets, so a fix from one test does not reach
	 * the next.
	 */
	@After
	public void noFix() {
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.address");
	}

	/**
	 * Puts the same text in both the message and the alert extras, so one helper serves custom
	 * messages and opened notifications alike. The JSON extra is left out when null. The idle
	 * afterwards lets the receiver's queued work finish before the caller asserts.
	 */
	private void push(String action, String alert, String extra) {
		Intent i = new Intent(action);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, alert);
		i.putExtra(JPushInterface.EXTRA_ALERT, alert);
		if (extra != null)
			i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Every notification the app has posted so far, read from Robolectric's notification manager
	 * shadow.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Push prompts and network prompts both put their text in R.id.message, and the tests compare
	 * only that text.
	 */
	private static String dialogText(Dialog d) {
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void customMessagesAreStoredNotifiedAndShownWhenTapped() throws Exception {
		// Both messages use the id|number|text form, and the stored rows must keep the full
		// string.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1001|0|全市经济工作会议召开", null);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1002|10|照金红色旅游区秋色", null);

		List<String> stored = new ArrayList<String>();
		// Sorting by time gives arrival order, so the first push comes first in the list.
		Cursor c = app.getDb().rawQuery("SELECT content FROM push ORDER BY time", null);
		while (c.moveToNext())
			stored.add(c.getString(0));
		c.close();
		assertEquals("[1001|0|全市经济工作会议召开, 1002|10|照金红色旅游区秋色]", stored.toString());

		// 每条一个通知：标题是应用名，正文是第二个 | 之后的文字
		List<Notification> shown = notifications();
		assertEquals(2, shown.size());
		assertEquals(app.getString(R.string.app_name), shadowOf(shown.get(1)).getContentTitle());
		assertEquals("照金红色旅游区秋色", shadowOf(shown.get(1)).getContentText());

		// 点通知：推送框显示这条消息，「查看」从启动页打开应用
		shown.get(1).contentIntent.send();
		// Sending the PendingIntent only queues its work, and the idle is what makes the dialog
		// appear.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1002|10|照金红色旅游区秋色", dialogText(dialog));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void tappingTheLatestNotificationShowsTheLatestMessage() throws Exception {
		// 设备上每条广播由一个新的 MyReceiver 接收
		for (String msg : new String[] { "1001|0|全市经济工作会议召开", "1002|10|照金红色旅游区秋色" })
			new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, msg));
		List<Notification> shown = notifications();
		// The last notification belongs to the second message, so tapping it must show that text
		// and not the first message.
		shown.get(shown.size() - 1).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1002|10|照金红色旅游区秋色", dialogText(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void openedNotificationOpensTheScreenItNames() throws Exception {
		// The extra JSON holds type, newsid and linkurl. With linkurl "000" the type picks the
		// screen, and type 0 opens the article screen with NewsId and forstart set.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "全市经济工作会议召开", "{\"type\":\"0\",\"newsid\":\"1001\",\"linkurl\":\"000\"}");
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentsFragmentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("NewsId"));
		assertTrue(article.getBooleanExtra("forstart", false));
		// 文章页从服务器取到这篇文章
		final Activity screen = Robolectric.buildActivity(ContentsFragmentActivity.class, article).setup().get();
		waitUntil(() -> texts(screen.getWindow().getDecorView()).contains("全市经济工作会议召开 部署明年重点任务"));

		// Each row holds the type, the newsid, the expected activity and the extra key the id must
		// arrive under. Types 11 and 12 both open the same list screen.
		String[][] routes = {
				{ "10", "301", PicturesContentActivity.class.getName(), "id" },
				{ "5", "501", LiveFragmentAcitivity.class.getName(), "liveid" },
				{ "11", "601", MorningNightListActivity.class.getName(), "timenewsid" },
				{ "12", "701", MorningNightListActivity.class.getName(), "timenewsid" } };
		for (String[] r : routes) {
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, "推送" + r[1], "{\"type\":\"" + r[0] + "\",\"newsid\":\"" + r[1] + "\",\"linkurl\":\"000\"}");
			Intent next = shadowOf(app).getNextStartedActivity();
			// The type is passed as the assertion message, so a failure names the route that went
			// wrong.
			assertEquals(r[0], r[2], next.getComponent().getClassName());
			assertEquals(r[1], next.getStringExtra(r[3]));
			// 专题（11）按通知打开，早晚报（12）不是
			assertEquals(r[0].equals("11"), next.getBooleanExtra("isNotice", false));
		}
		// 带链接的推送打开网页
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"type\":\"0\",\"newsid\":\"1001\",\"linkurl\":\"http://example.com/a\"}");
		// The type and newsid match the first push, so only the real url sends this one to
		// WebActivity.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/a", web.getStringExtra("url"));
	}

	@Test
	public void notificationsWithoutATargetShowTheText() throws Exception {
		// 纯文字推送（没有 JSON）和 newsid 为 0 的推送：只弹推送框
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "今晚有雨", "");
		assertEquals("今晚有雨", dialogText(ShadowDialog.getLatestDialog()));
		// The negative button only closes the prompt, and the null check below shows nothing was
		// started.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "明天降温", "{\"type\":\"0\",\"newsid\":\"0\",\"linkurl\":\"000\"}");
		assertEquals("明天降温", dialogText(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// 以 * 开头的文字不提示
		ShadowDialog.reset();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "*静默", "");
		assertNull(ShadowDialog.getLatestDialog());

		// 注册、注销、收到通知、富媒体回调和开机广播只记日志
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "0a1b2c"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_UNREGISTER).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "0a1b2c"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Boot completion has exactly one registered receiver, so the boot broadcast above did
		// reach app code.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).size());
		// Dialogs were reset earlier, so a null dialog here means none of these broadcasts opened
		// one.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(notifications().isEmpty());
	}

	/**
	 * Scans the fake server's devices table under its lock and returns a deep copy, because the
	 * app may still be writing the table while the test reads it. Returns null while no row has
	 * that sn.
	 */
	private JsonObject device(String sn) {
		synchronized (server.lock()) {
			for (JsonElement e : server.table("devices"))
				if (sn.equals(e.getAsJsonObject().get("sn").getAsString()))
					return e.getAsJsonObject().deepCopy();
		}
		return null;
	}

	@Test
	public void deviceIsRegisteredAfterTheFirstLocationFix() throws Exception {
		// The expected city is the located city name without its trailing 市.
		registeredAt("35.09", "铜川市", "陕西省铜川市王益区红旗街", "铜川");
	}

	@Test
	public void deviceIsRegisteredForAnAutonomousRegionAddress() throws Exception {
		// 自治区的「区」在「市」之前：区县从「市」之后找
		registeredAt("40.84", "呼和浩特市", "内蒙古自治区呼和浩特市新城区新华大街", "呼和浩特");
	}

	/** 定位到 address 后，本机登记在 expected 这个城市下 */
	private void registeredAt(String latitude, String city, String address, final String expected) throws Exception {
		// The fix is given through system properties and must be set before RightActivity starts,
		// because registration waits for the first fix.
		System.setProperty("baidu.location.latitude", latitude);
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.address", address);
		// The device's own id is the sn that the server row is found by.
		final String sn = Tools.getLocaldeviceId(app);
		Robolectric.buildActivity(RightActivity.class).setup();
		// Registration runs in the background, so the test polls until the row exists and holds
		// the expected city.
		waitUntil(() -> device(sn) != null && expected.equals(device(sn).get("city").getAsString()));
		JsonObject d = device(sn);
		// Apart from the city, the row must carry Build.MODEL and type 1.
		assertEquals(expected + " " + Build.MODEL + " 1", d.get("city").getAsString() + " " + d.get("model").getAsString() + " " + d.get("type").getAsString());
	}

	/**
	 * Makes the given type the connected active network and clears earlier dialogs. It then
	 * broadcasts the connectivity change and idles, so the service has reacted before the caller
	 * checks.
	 */
	private void network(int type) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		ShadowDialog.reset();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Replaces the task list with one task whose base activity is either the app's main screen or
	 * a launcher, depending on front.
	 */
	private void appInFront(boolean front) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = front ? new ComponentName(app, ShanxiFragmentActivity.class) : new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@Test
	public void mobileNetworkPromptSwitchesToNoImageMode() throws Exception {
		// 应用启动时开起 NetService
		List<String> started = new ArrayList<String>();
		// Drains every service start recorded during app start-up, and the collected list becomes
		// the failure message.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			started.add(i.getComponent().getClassName());
		assertTrue(started.toString(), started.contains(NetService.class.getName()));
		// Robolectric only records a start request, so the service is created here to run its
		// onCreate and receive the broadcasts below.
		Robolectric.buildService(NetService.class).create();
		appInFront(true);

		network(ConnectivityManager.TYPE_MOBILE);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("当前手机为2G/3G网络,\n是否切换无图模式", dialogText(prompt));
		// No-image mode stays off until the user agrees to the prompt.
		assertFalse(app.get23GNetWork());
		prompt.findViewById(R.id.positiveButton).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(app.get23GNetWork());
	}

	@Test
	public void promptOnlyWhenTheAppIsInFrontOnAChangeToMobile() throws Exception {
		Robolectric.buildService(NetService.class).create();
		appInFront(true);
		// A wifi connection never prompts.
		network(ConnectivityManager.TYPE_WIFI);
		assertNull(ShadowDialog.getLatestDialog());
		// The app is in the background, so the change to mobile stays silent.
		appInFront(false);
		network(ConnectivityManager.TYPE_MOBILE);
		assertNull(ShadowDialog.getLatestDialog());
		// 仍是手机网络：不再问；换回 wifi 再换到手机网络：再问，「取消」后下次照样问
		appInFront(true);
		network(ConnectivityManager.TYPE_MOBILE);
		assertNull(ShadowDialog.getLatestDialog());
		network(ConnectivityManager.TYPE_WIFI);
		network(ConnectivityManager.TYPE_MOBILE);
		// Cancelling leaves no-image mode off.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertFalse(app.get23GNetWork());
		network(ConnectivityManager.TYPE_WIFI);
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
