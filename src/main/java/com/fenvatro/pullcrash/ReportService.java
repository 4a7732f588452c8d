/*
 * Uploads saved crash reports. onCreate reads url, key and log from this service's manifest
 * meta-data, and each start checks them before a background thread walks the ReportDatabase list.
 * Each report is sent with ReportUtil.Report and deleted by its time once sent. isRunning keeps a
 * second start from spawning another thread while one is working.
 */
package com.fenvatro.pullcrash;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

/**
 * @describe 提交错误报告服务
 */
public class ReportService extends Service {

	private static final String TAG = "ReportService";

	private boolean isRunning = false;

	private String url; // 发送错误报告的目标地址
	private String key; // 加密使用的key
	private boolean log;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If the meta-data is missing, the exception is swallowed and url stays null, so
			// onStart logs and returns.
			ServiceInfo si = getPackageManager().getServiceInfo(new ComponentName(getApplicationContext(), getClass()), PackageManager.GET_META_DATA);
			url = si.metaData.getString("url");
			key = si.metaData.getString("key");
			log = si.metaData.getBoolean("log", false);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(url == null || url.equals("")){
			Log.e(TAG, "The report url is null. Please set the url for the ReportService in Manifest.");
			return;
		}
		// The key must be exactly 8 characters; the null test guards the length call.
		if(key == null || key.equals("") || key.length() != 8){
			Log.e(TAG, "The encrypt key is wrong. Please set the key for the ReportService in Manifest.");
			return;
		}
	
		// Skips when an upload thread is already working; the flag clears only after its whole
		// list is done.
		if (isRunning) {
			return;
		}
		isRunning = true;
		new Thread() {
			public void run() {
				// The list is read once, so reports added later wait for the next start.
				ArrayList<ReportBean> buglist = ReportDatabase.getIntsance(getApplicationContext()).ListBugs();
				for (int i = 0; i < buglist.size(); i++) {
					boolean successed = ReportUtil.Report(url, key, log, buglist.get(i));
					if (successed) {
						ReportDatabase.getIntsance(getApplicationContext()).DeleteReport(buglist.get(i).getTime());
					} else {
						// On failure, i-- cancels the loop's i++ and the same report is retried
						// after 5 s; the loop ends only when every listed report has been sent.
						i--;
						try {
							Thread.sleep(5000L); // 提交失败休眠5秒后重试
						} catch (Exception e) {
						}
					}
				}
				isRunning = false;
			}
		}.start();
	}
	
}
