/*
 * Drives the lottery screen under Robolectric by sending fake accelerometer readings, then follows
 * a win from the prize dialog to the claim form and on to the prize list. The setup registers an
 * accelerometer and gives both sound resources a 500 ms duration, so the shadowed MediaPlayer
 * knows these sources. A shake with x=9 must not start a draw, while x=20 and x=-16 must. Each
 * draw adds a row to the stub server's "wins" table. That table is only read while holding
 * server.lock().
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.right.activity.GetGiftAcitivity;
import com.fenvatro.shanxi.right.activity.GiftListActivity;
import com.fenvatro.shanxi.right.activity.LotteryActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The lottery (shake → get.draw.lucky), the prize form (set.draw.addinfo) and the prize list (get.draw.userlist). */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // 中奖文字按真实字宽排版
public class LotteryTest extends AppTestBase {
	private SensorManager sensors;

	@Before
	public void accelerometer() {
		// Kept as a field so shake() looks up its sensor from the same manager whose shadow
		// received the accelerometer.
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// shake() finds this sensor with getDefaultSensor by type, so it has to be registered
		// before any shake.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// 摇动声和开奖声各半秒
		for (int sound : new int[] { R.raw.sound_shake, R.raw.sound_finish })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private void login() {
		// Signs in by calling the login request directly and storing the parsed bean on app,
		// without going through the login screen; call it before building the activity.
		app.setmLoginBean(Parse.ParseLogin(HttpTookit.DoGet_Encryp(UrlAddr.Login("test", "123456"))));
	}

	private void shake(float x) {
		// One reading with sideways acceleration x and z fixed at 9.8 for gravity, stamped with
		// the current nanoTime, is sent at once to every registered listener.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 9.8f })
				.setTimestamp(System.nanoTime()).build());
	}

	private static String latestToast() {
		Toast t = ShadowToast.getLatestToast();
		// Gathers all text under the toast's own view with texts() and trims it; returns null when
		// no toast was shown or the toast has no view.
		return t == null || t.getView() == null ? null : texts(t.getView()).trim();
	}

	@Test
	public void shakeWinsThenClaimPrizeAndSeeIt() throws Exception {
		login();
		// setup() runs create, start and resume, so the screen is in the foreground when the
		// shakes arrive.
		ActivityController<LotteryActivity> screen = Robolectric.buildActivity(LotteryActivity.class).setup();
		LotteryActivity lottery = screen.get();
		shake(9);
		// With x=9 and z=9.8 no draw starts, so no dialog exists yet.
		assertEquals(null, ShadowDialog.getLatestDialog());
		shake(20);
		// The draw result comes back from the server asynchronously, so the test waits for the
		// dialog instead of checking right away.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog lucky = ShadowDialog.getLatestDialog();
		TextView prize = (TextView) lucky.findViewById(R.id.dialog_title);
		assertTrue(prize.getText().toString().startsWith("恭喜您抽中"));
		// 整句奖品文字都显示，没有被截掉的行
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prize.getLayout().getHeight() <= prize.getHeight());
		JsonObject win;
		synchronized (server.lock()) {
			// The last row is the draw just made; this same object is checked again after the
			// claim, so the server must update that row in place.
			win = server.table("wins").get(server.table("wins").size() - 1).getAsJsonObject();
		}
		lucky.findViewById(R.id.btn_sure).performClick();
		// Confirming the dialog finishes the lottery screen; it is then taken through pause, stop
		// and destroy before the next activity starts.
		assertTrue(lottery.isFinishing());
		screen.pause().stop().destroy();
		Intent claim = shadowOf(app).getNextStartedActivity();
		assertEquals(GetGiftAcitivity.class.getName(), claim.getComponent().getClassName());
		// The claim form gets the winning number through the "winnerid" extra.
		assertEquals(win.get("winnernumber").getAsString(), claim.getStringExtra("winnerid"));

		GetGiftAcitivity form = Robolectric.buildActivity(GetGiftAcitivity.class, claim).setup().get();
		((EditText) form.findViewById(R.id.edti_user)).setText("张三");
		((EditText) form.findViewById(R.id.edti_tel)).setText("1380000");
		form.findViewById(R.id.getgift_submit).performClick();
		// A 7-digit phone number is rejected with a toast; the retry uses an 11-digit number.
		waitUntil(() -> "请输入正确手机号码".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) form.findViewById(R.id.edti_tel)).setText("13800000001");
		form.findViewById(R.id.getgift_submit).performClick();
		waitUntil(() -> "信息提交成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		synchronized (server.lock()) {
			assertEquals("张三", win.get("realname").getAsString());
			assertEquals("13800000001", win.get("userphone").getAsString());
		}

		// 中奖结果
		LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		// When logged in, the top-right button goes straight to the prize list.
		again.findViewById(R.id.btn_top_right_large).performClick();
		Intent results = shadowOf(app).getNextStartedActivity();
		assertEquals(GiftListActivity.class.getName(), results.getComponent().getClassName());
		GiftListActivity gifts = Robolectric.buildActivity(GiftListActivity.class, results).setup().get();
		final ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// getChildCount() also counts header views, so more children than headers means at least
		// one prize row is laid out.
		waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
		String shown = texts(list);
		assertTrue(shown, shown.contains("中奖号码：" + win.get("winnernumber").getAsString()) && shown.contains(win.get("level").getAsString())
				&& shown.contains("未发奖"));

		// 同一天再摇：只提示，不再中奖
		shake(20);
		// A second draw on the same day only brings a toast, read through its view by
		// latestToast().
		waitUntil(() -> "今天已经抽过奖了，明天再来吧".equals(latestToast()));
	}

	@Test
	public void shakeWithoutLoginAsksToLogIn() throws Exception {
		// Count taken before the shake; the same count afterwards proves nothing was recorded.
		int wins = server.table("wins").size();
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		shake(-16);
		// The login prompt is checked without waiting, so it appears during the shake itself.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.btn_sure).performClick();
		assertEquals(MemberLoginActivity.class.getName(),
				shadowOf(lottery).getNextStartedActivityForResult().intent.getComponent().getClassName());
		synchronized (server.lock()) {
			assertEquals(wins, server.table("wins").size());
		}

		lottery.findViewById(R.id.btn_top_right_large).performClick();
		// Without login, the prize-list button starts a screen flagged with loginforgiftlist=true.
		assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("loginforgiftlist", false));
	}
}
