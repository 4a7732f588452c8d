package com.fenvatro.push;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dorrilin.tongchuan.AppTestBase;

public class PushScratchTest extends AppTestBase {
	@Test
	public void scratch() throws Exception {
		ShadowLog.stream = System.out;
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, "1001|0|全市经济工作会议召开");
		app.sendBroadcast(i);
		waitUntil(() -> true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifs " + shadowOf(nm).getAllNotifications());
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("title " + shadowOf(n).getContentTitle() + " text " + shadowOf(n).getContentText() + " " + n.contentIntent);
			n.contentIntent.send();
		}
		waitUntil(() -> true);
		System.out.println("dialog " + ShadowDialog.getLatestDialog());
		System.out.println("services " + shadowOf(app).getNextStartedService());
		System.out.println("services " + shadowOf(app).getNextStartedService());
	}
}
