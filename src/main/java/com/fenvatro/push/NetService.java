/*
 * Watches connectivity broadcasts while the service lives. When the network type changes to a
 * value other than -1 or 3, it shows a prompt if the app is in front and the user has not
 * confirmed before. Confirming writes network=true to the "textsetting" preferences, which stops
 * later prompts. The receiver is registered in onCreate and unregistered in onDestroy; bound
 * clients reach the service through MyBinder.
 */
package com.fenvatro.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.seltavio.android.views.CustomDialog;

import fenvatro.seltavio.tools.NetWorkType;

import java.util.List;

public class NetService extends Service {

	CustomDialog dialog;
	NetRecever netRecever;
	private int state;
	/**
	 * Starts at -2, so the first reported state counts as a change unless getAPNType returns -2.
	 */
	private int laststate = -2;

	public class MyBinder extends Binder {
		public NetService getService() {
			return NetService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	@Override
	public void onCreate() {
		// The dialog is built once from the application context and reused for every prompt.
		initDialog();
		netRecever = new NetRecever();
		registerReceiver(netRecever, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		super.onCreate();
	}

	private class NetRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				state = NetWorkType.getAPNType(context);
				SharedPreferences sp = context.getSharedPreferences(
						"textsetting", MODE_PRIVATE);
				boolean istip = sp.getBoolean("network", false);
				// 网络类型变化且未设置过无图模式时,在前台弹出提示
				if (state != -1 && state != 3) {
					if (laststate != state) {
						if (!istip) {
							if (isFront()) {
								if (dialog != null) {
									if (!dialog.isShowing()) {
										dialog.getWindow().setType(2003);
										dialog.show();
									}
								}
							}
						}
					}
				}
				// Updated on every broadcast, including -1 and 3, so the sequence 1, -1, 1 counts
				// the last 1 as a change and can prompt again.
				laststate = state;
			}
		}
	}

	/**
	 * True only when the top task's base activity belongs to this package; any exception gives
	 * false.
	 */
	private boolean isFront() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
			ActivityManager m = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskinfos = m.getRunningTasks(1);
			if (taskinfos.size() > 0) {
				if (pi.packageName.equals(taskinfos.get(0).baseActivity
						.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private void initDialog() {
		dialog = new CustomDialog.Builder(getApplicationContext())
				.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u5f53\u524d\u624b\u673a\u4e3a2G/3G\u7f51\u7edc,\n\u662f\u5426\u5207\u6362\u65e0\u56fe\u6a21\u5f0f")
				.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sp = getSharedPreferences(
								"textsetting", MODE_PRIVATE);
						SharedPreferences.Editor e = sp.edit();
						// Once true, the istip check suppresses all future prompts.
						e.putBoolean("network", true);
						e.commit();
						dialog.dismiss();
					}
				}).create();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(netRecever);
	}
}
