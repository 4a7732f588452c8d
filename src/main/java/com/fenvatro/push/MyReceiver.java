/*
 * Handles JPush broadcasts plus two app-defined actions. Custom messages and the OFFLINE_OK_MSG
 * broadcast go to NoticeMsgs, which stores the text with DBManager and posts a notification.
 * Tapping that notification sends ACTION_SHOW_MSG back here. That action and an opened JPush
 * notification go to handleMessage, which opens a screen chosen from a JSON extra or else shows a
 * PushDialog. Other JPush actions are only logged. The dailog field links handleMessage to the
 * listener that dismisses the dialog.
 */
package com.fenvatro.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.seltavio.android.views.PushDialog;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.WelcomeActivity;

import fenvatro.seltavio.tools.MyDialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * @describe 如果不定义这个 Receiver, 则： 1) 默认用户会打开主界面
 *           2) 接收不到自定义消息 
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Public so senders can use it; its "msg" extra becomes a notification.
	 */
	public static String OFFLINE_OK_MSG="com.shanxi.news.downok"; //下载离线成功后发出的广播
	private String ACTION_SHOW_MSG = "com.shanxi.news.push"; //自定义action
	private NotificationManager notificationManager;//Android通知
	/**
	 * Serves as both PendingIntent request code and notification ID, then is incremented, so
	 * within one instance each notification keeps its own ID and tap intent.
	 */
	private int FLAG_NOTICE_ID=1;
	private PushDialog dailog;
	private MyDialogInterface mDialogInterface = new MyDialogInterface() {
		
		@Override
		public void onSureButtonClick(int which,Context ctx) {
			// NEW_TASK lets the launch work from a non-Activity context.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(ctx, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ctx.startActivity(intent);
			dailog.dismiss();
		}
		
		@Override
		public void onCancelButtonClick(int which, Context ctx) {
			dailog.dismiss();
		}
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks bundle.keySet, so this line needs a non-null extras bundle.
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "\u63a5\u6536Registration Id : " + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "\u63a5\u6536UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "\u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			NoticeMsgs(bundle.getString(JPushInterface.EXTRA_MESSAGE), context);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "\u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "\u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5\u7684ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 处理消息
			handleMessage(bundle.getString(JPushInterface.EXTRA_ALERT), context,intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		} else if(ACTION_SHOW_MSG.equals(intent.getAction())){
			// 处理消息
			handleMessage(intent.getStringExtra("msg"), context);
		} else if(OFFLINE_OK_MSG.equals(intent.getAction())){
			NoticeMsgs(intent.getStringExtra("msg"), context);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "\u7528\u6237\u6536\u5230\u5230RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID is stored as an int and read with getInt; every other value is
			// read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void NoticeMsgs(String msgs, Context context) {
		if (msgs!= null) {
			Log.i(TAG, "notiy push msg");
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The message is saved before any notification is built.
			DBManager.InsertPushMsg(msgs, System.currentTimeMillis() + "");
			// 取第二个"|"之后的内容作为通知文本
			String notifistr = msgs.substring(msgs.indexOf("|",
					msgs.indexOf("|") + 1) + 1);
			// notifistr is the text after the second "|": "a|b|hello" gives "hello". With fewer
			// than two, indexOf yields -1, +1 gives 0, and the whole message is used.
			Notification notification = new Notification(
					R.drawable.shanxuntong, notifistr,
					System.currentTimeMillis());
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(ACTION_SHOW_MSG);
			intent.putExtra("msg", msgs);
			// ONE_SHOT lets the tap fire once; UPDATE_CURRENT replaces the extras of an existing
			// PendingIntent with the same request code.
			PendingIntent contentIntent = PendingIntent
					.getBroadcast(context, FLAG_NOTICE_ID, intent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(
					context,
					context.getResources().getString(R.string.app_name),
					notifistr, contentIntent);
			notificationManager.notify(FLAG_NOTICE_ID, notification);
			FLAG_NOTICE_ID++;
		}
	}

	private void handleMessage(String msgstr, Context context) {
		handleMessage(msgstr, context, "");
	}
	
	private void handleMessage(String msgstr, Context context,String json) {
		// An empty json passes this check but then fails to parse.
		if (msgstr != null && json != null) {
			String newsId = null;
			String type = null;
			String linkurl = null;
			try{
			JSONObject obj=new JSONObject(json);
			type=obj.getString("type");
			newsId=obj.getString("newsid");
			linkurl=obj.getString("linkurl");}catch(JSONException e){
				Log.e("Avery", "\u4e3a\u7eaf\u5185\u5bb9\u53d1\u9001");
				// linkurl is read last, so a parse failure always leaves it null; type and newsId
				// are reset because they may have been set before the failure.
				type = null;
				newsId = null;
			}

			// Priority runs in three steps. A linkurl other than "000" opens WebActivity. Failing
			// that, a newsid other than "0" with a type opens a screen chosen by type. Failing
			// both, a message not starting with "*" goes to the dialog. For example,
			// {"type":"10","newsid":"42","linkurl":"000"} opens PicturesContentActivity with id
			// 42.
			if (linkurl != null && !linkurl.equals("000")) {
				Intent intent = new Intent();
				intent.setClass(context, WebActivity.class);
				intent.putExtra("url", linkurl);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (newsId != null && type != null&&!newsId.equals("0")) {
				Intent intent = new Intent();
				// type is parsed as a decimal integer for each test: 11 and 12 open
				// MorningNightListActivity (only 11 sets isNotice), 5 opens LiveFragmentAcitivity,
				// 10 opens PicturesContentActivity, and any other value opens
				// ContentsFragmentActivity.
				if (Integer.parseInt(type) == 11) {
					intent.setClass(context, MorningNightListActivity.class);
					intent.putExtra("title", msgstr);
					intent.putExtra("timenewsid", newsId);
					intent.putExtra("isNotice", true);
				} else if (Integer.parseInt(type) == 5) {// 直播
					intent.setClass(context, LiveFragmentAcitivity.class);
					intent.putExtra("title", msgstr);
					intent.putExtra("liveid", newsId);
				} else if (Integer.parseInt(type) == 10) {// 图片集合
					intent.setClass(context, PicturesContentActivity.class);
					intent.putExtra("id", newsId);
				} else if (Integer.parseInt(type) == 12) {
					intent.setClass(context, MorningNightListActivity.class);
					intent.putExtra("timenewsid", newsId);
					intent.putExtra("title", msgstr);
				} else {
					intent.setClass(context, ContentsFragmentActivity.class);
					intent.putExtra("NewsId", newsId);
					intent.putExtra("Title", msgstr);
					intent.putExtra("pic","");
					intent.putExtra("connectid","0");
					intent.putExtra("articletype", "0");
				}
				// Every branch gets forstart, and NEW_TASK is needed from a receiver context.
				intent.putExtra("forstart", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// 无数据信息
			else if (!msgstr.startsWith("*")) {
				// Kept in dailog so the listener's button handlers can dismiss it.
				dailog=new PushDialog(context, mDialogInterface);
				dailog.getWindow().setType(2003);
				dailog.show();
				// The text is set after show().
				dailog.setShowMsg(msgstr);
			}
		}
	}
}
