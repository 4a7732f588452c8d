/*
 * Runs as a background service that drives itself with an AlarmManager alarm broadcasting a
 * private control action back to its own receiver. Start_Counting stores a status and schedules
 * the alarm; ControlReceiver cancels it on delivery and acts on the stored status, starting
 * AddUserThread only for the add-user-failed state. Push messages become system notifications when
 * DBManager has no record of their id, and a handler can show them in a system-alert dialog.
 * onDestroy undoes what onCreate set up: the alarm, the receiver and posted notifications.
 */
package com.fenvatro.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenvatro.db.DBManager;
import com.fenvatro.util.Log;
import com.seltavio.android.views.PushDialog;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class PushService extends Service{
	
	private static final String TAG = "QuickPush";
	private static final String HOST = "203.0.113.10";
	private static final int PORT = 20013;
	private int time_out = 30000;  
	private int FLAG_NOTICE_ID=1;
	private String ACTION_SHOW_MSG="com.fenvatro.QucikPhoto.push";
	static String city="";
	private static final int STATUS_ADD_USER_SUCCESS=1;
	private static final int STATUS_HEART_BEAT_SUCCESS=2;
	private static final int STATUS_ADD_USER_FAILED=-1;
	private static final int STATUS_HEART_BEAT_FAILED=-2;
	private static final int MSG_COUNT=10;
	/**
	 * Written by Start_Counting and read by ControlReceiver when the alarm fires, to pick that
	 * tick's action.
	 */
	private int STATUS;
	private boolean oncreate;
	private static final long HEART_BEAT_TIME=1000*60*10;
	private static final long RECONNECT_TIME=5000;
	SharedPreferences sharePreferences;
	private NotificationManager notificationManager;
	/**
	 * Handles what==1 messages whose obj is the push text; the part before the first | is a type
	 * number, and only type 0, a non-numeric prefix or text with no | reaches the dialog.
	 */
	private Handler msg_handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				String msgstr=msg.obj.toString();
				// For "0|Road closed" number is 1 and the prefix "0" parses to 0, so it is shown;
				// "3|Road closed" returns early.
				int number=msgstr.indexOf("|");
				if(number!=-1)
				{
					try
					{
						if(Integer.parseInt(msgstr.substring(0, number))!=0)
							return ;
					}catch(NumberFormatException ee)
					{
						// A prefix that fails to parse is only logged and control falls through,
						// so that message is still shown.
						Log.e("Terry", "push 推送的为非新闻", ee);
					}
				}
				// A service has no activity window to attach to, so the dialog uses the
				// system-alert window type, which needs the SYSTEM_ALERT_WINDOW permission.
				dailog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dailog.show();
				dailog.setShowMsg(msgstr);
			}
		}
		
		
	};
	private PushDialog dailog;
	
	private void getShare()
	{
		sharePreferences=getSharedPreferences("QuickPhotoPre", Context.MODE_PRIVATE);
	};
	
	/**
	 * Registers alias with JPush for this device; an empty alias or one ExampleUtil rejects is
	 * logged and dropped without calling JPush.
	 */
	private void setAlias(String alias){
		if(TextUtils.isEmpty(alias)){
			Log.d("Terry", "推送别名为空");
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Log.d("Terry", "推送别名不合格");
			return;
		}

		// 调用JPush API设置Alias
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null);
		Log.d("Terry", "推送别名设置成功");

	}
	/**
	 * Posts one notification per message whose id DBManager.GetPushMsg reports false for; a null
	 * list does nothing. Tapping a notification broadcasts ACTION_SHOW_MSG with the full message
	 * text in the "msg" extra.
	 */
	private void NoticeMsgs(ArrayList<PushBean> msgs)
	{
		if(msgs!=null)
		{
			Log.i(TAG, "get push msg"+msgs.size());
			String[] ids=new String[msgs.size()];
			
			for (int i = 0; i < msgs.size(); i++) {
				Log.i(TAG, "notiy push msg");
				ids[i]=msgs.get(i).getId();
				
				if(!DBManager.GetPushMsg(msgs.get(i).getId()))
				{
					// Shows the text after the first |: "0|Road closed" gives "Road closed"; with
					// no |, indexOf returns -1, the substring starts at 0 and the whole content is
					// kept.
					String notifistr=msgs.get(i).getContent().substring(msgs.get(i).getContent().indexOf("|")+1);
					Notification notification=new Notification(R.drawable.shanxuntong, notifistr, System.currentTimeMillis());
					 notification.defaults |= Notification.DEFAULT_SOUND;
	                 notification.defaults |= Notification.DEFAULT_VIBRATE;
	                 notification.defaults |= Notification.DEFAULT_LIGHTS;
	                 notification.flags |= Notification.FLAG_AUTO_CANCEL;
	                 Intent intent= new Intent(ACTION_SHOW_MSG);
	                 intent.putExtra("msg", msgs.get(i).getContent());
					// FLAG_NOTICE_ID doubles as request code, so each pending intent stays
					// distinct instead of replacing an earlier one's extras; FLAG_ONE_SHOT lets it
					// fire once.
					PendingIntent contentIntent = PendingIntent.getBroadcast(this.getApplicationContext(), FLAG_NOTICE_ID, intent, PendingIntent.FLAG_ONE_SHOT);
					notification.setLatestEventInfo(this.getApplicationContext(),
							this.getResources().getString(R.string.app_name), notifistr, contentIntent);
					notificationManager.notify(FLAG_NOTICE_ID, notification);
					
	                FLAG_NOTICE_ID++;
				}
			}
		}
	}
	private class GetMsgThread extends Thread
	{
		@Override
		public void run() {
			
		}
	}
	private class AddUserThread extends Thread
	{
		@Override
		public void run() {
			Log.d("Terry", "+++sn++"+Tools.getLocaldeviceId(getApplicationContext()));
		}
	}
	/**
	 * Records status for ControlReceiver, then schedules control_intent exetime ms from now and
	 * every 3600000 ms (one hour) after; setting the same PendingIntent again replaces the earlier
	 * alarm.
	 */
	private void Start_Counting(int status,long exetime)
	{
		STATUS=status;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+exetime, 3600000,control_intent);
	}
	private AlarmManager alarmManager;
	private PendingIntent control_intent;
	private ControlReceiver control_receiver;
	private String ACTION_PUSH_CONTROL="com.fenvatro.QucikPhoto.pus.control";
	private String Tag="Quick_push";
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	public class MyBinder extends Binder {
		public PushService getService() {
			return PushService.this;
		}
	}
	private final MyBinder binder =new MyBinder();
	/**
	 * Builds the control PendingIntent and registers its receiver before Start_Counting, so the
	 * first broadcast five seconds later has a listener.
	 */
	@Override
	public void onCreate() {
		oncreate=true;
		getShare();
		Log.i(Tag, "pushservice_start");
		alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent=new Intent(ACTION_PUSH_CONTROL);
		control_intent=PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		control_receiver=new ControlReceiver();
		registerReceiver(control_receiver, new IntentFilter(ACTION_PUSH_CONTROL));
		notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Start_Counting(STATUS_ADD_USER_FAILED, RECONNECT_TIME);
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		getShare();
		if(!oncreate)
			Start_Counting(STATUS_ADD_USER_FAILED, RECONNECT_TIME);
		oncreate=false;
	}
	@Override
	public void onDestroy() {
		Toast.makeText(getApplicationContext(), "推送服务关闭", 1000).show();
		Log.i(Tag, "destroy push");
		if(alarmManager!=null&&control_intent!=null)
			alarmManager.cancel(control_intent);
		if(notificationManager!=null)
			notificationManager.cancelAll();
		if(control_receiver!=null)
			unregisterReceiver(control_receiver);
		
		super.onDestroy();
	}
	/**
	 * Cancels the alarm first on each control broadcast, so no further ticks arrive until
	 * Start_Counting schedules again; only STATUS_ADD_USER_FAILED has an action, any other status
	 * is a no-op.
	 */
	private class ControlReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.i(Tag, "controlReceiver");
			if(alarmManager!=null&&control_intent!=null)
				alarmManager.cancel(control_intent);
			Log.i(Tag, "controlReceiver_status+"+STATUS);
			switch (STATUS) {
			case STATUS_ADD_USER_FAILED:
				
				AddUserThread addthread=new AddUserThread();
				addthread.start();
				break;
			default:
				break;
			}
			
		
			
		}
	}
}
