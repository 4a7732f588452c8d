/*
 * Installs itself as the process-wide handler for uncaught exceptions. When one fires, it logs the
 * error, shows a Toast, saves a report file and a database record, sends the user home, waits, and
 * ends the process. initCH must run first because every later step uses the Context it stores, and
 * the disable and setter calls only count if made before the crash. The infos map is shared by
 * these steps. It collects time, package and device fields, goes into the file with its raw
 * values, and is then stripped of newlines before the same values fill the ReportBean.
 */
package com.fenvatro.pullcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @describe UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序未捕获的异常,并记录发送错误报告
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private Context context; // 程序的Context对象

	/**
	 * Four S letters pad the millisecond count to four digits, so 7 ms prints as 0007.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSSS", Locale.CHINA);// 格式化时间
	/** 保存设备的信息 */
	private Map<String, String> infos = new LinkedHashMap<String, String>();

	/**
	 * The three flags are read only in initCH and uncaughtException, so a disable call must come
	 * before the step it is meant to stop.
	 */
	private boolean s_console = true; // 默认输出错误信息
	private boolean s_toast = true; // 默认输出Toast
	private boolean s_reportbug = true; // 默认上传错误报告

	public static final long DELAY_MIN = 1000L; // 最小重启延迟时间
	public static final long DELAY_MAX = 10000L; // 最大重启延迟时间
	public static final long DELAY_DEFAULT = 2000L; // 默认重启延迟时间

	/**
	 * Fallback text, restored whenever setToastMsg receives null.
	 */
	private final String TOASR_DEFAULT = "\u7a0b\u5e8f\u51fa\u73b0\u4e0d\u53ef\u9884\u77e5\u7684\u9519\u8bef,\u5373\u5c06\u9000\u51fa.";
	private String toast_msg = TOASR_DEFAULT;
	private long restart_delay = DELAY_DEFAULT;
	/**
	 * Crash time in epoch milliseconds: it names the log file and becomes the ReportBean time that
	 * ReportService later deletes by.
	 */
	private long time_l;

	public CrashHandler() {
	}

	/**
	 * 初始化错误处理类
	 * @param ctx
	 */
	public void initCH(Context ctx) {
		context = ctx;
		// From here on, a throwable that a thread and its group do not handle reaches
		// uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理类
		if (s_reportbug) {
			// Starting the service at init uploads reports saved by an earlier crash.
			ctx.startService(new Intent(ctx, ReportService.class));
		}
	}

	/**
	 * 禁用控制台输出错误信息(输出日志)
	 */
	public void disableConsole() {
		s_console = false;
	}

	/**
	 * 禁用Toast
	 */
	public void disableToast() {
		s_toast = false;
	}

	/**
	 * 禁用上传错误报告
	 */
	public void disableReporter() {
		s_reportbug = false;
	}

	/**
	 * 设置Toast显示文本
	 * @param msg
	 */
	public void setToastMsg(String msg) {
		// Only null restores the default; an empty string is kept as given.
		toast_msg = (msg == null) ? TOASR_DEFAULT : msg;
	}

	/**
	 * 设置程序发生异常退出后的重启延迟时间
	 * @param time
	 */
	public void setRestartDelay(long time) {
		// Clamps into [DELAY_MIN, DELAY_MAX]: 500 becomes 1000, 30000 becomes 10000, 5000 stays
		// 5000.
		if (time <= DELAY_MIN) {
			time = DELAY_MIN;
		} else if (time >= DELAY_MAX) {
			time = DELAY_MAX;
		}
		restart_delay = time;
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// 将时间存入Map
		time_l = System.currentTimeMillis();
		infos.put("time", mFormat.format(new Date(time_l)) + "");

		// 控制台输出日志
		if (s_console) {
			try {
				// Logs "FATAL EXCEPTION : name", dropping the suffix when the thread name is null
				// or empty, then the stack trace, both under the AndroidRuntime tag.
				Log.e("AndroidRuntime",
						"FATAL EXCEPTION"
								+ ((thread.getName() == null) ? "" : ((thread
										.getName().equals("")) ? "" : " : "
										+ thread.getName())));
				Log.e("AndroidRuntime", android.util.Log.getStackTraceString(ex));
			} catch (Exception e) {
			}
		}

		// Toast显示
		if (s_toast) {
			// The crashing thread may have no Looper, so the Toast runs on a new thread that
			// prepares its own and loops until the process ends; the sleep further down gives it
			// time on screen.
			new Thread() {
				public void run() {
					Looper.prepare();
					Toast.makeText(context, toast_msg, Toast.LENGTH_LONG)
							.show();
					Looper.loop();
				}
			}.start();
		}

		// 收集设备参数信息
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// versionName, RELEASE and IMEI get a trailing newline so the file shows a blank line
			// after each group; the loop below strips it again.
			if (pi != null) {
				infos.put("app", pi.packageName + "");
				infos.put("versionCode", pi.versionCode + "");
				infos.put("versionName", pi.versionName + "\n");
			}
		} catch (Exception e) {
		}
		infos.put("BRAND", Build.BRAND + "");
		infos.put("CODENAME", Build.VERSION.CODENAME + "");
		infos.put("INCREMENTAL", Build.VERSION.INCREMENTAL + "");
		infos.put("SDK", Build.VERSION.SDK + "");
		infos.put("SDK_INT", Build.VERSION.SDK_INT + "");
		infos.put("RELEASE", Build.VERSION.RELEASE + "\n");
		infos.put("MANUFACTURER", Build.MANUFACTURER + "");
		infos.put("MODEL", Build.MODEL + "");
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		infos.put("IMEI", tm.getDeviceId() + "\n");
		
		// 生成Log内容
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
			
			// The value is changed in place through the entry; the line already appended to sb
			// keeps its newline, while ReportBean gets the stripped value.
			entry.setValue(entry.getValue().replace("\n", "")); // 每行一条数据
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// After the top-level trace, each cause in the chain is printed in turn until getCause
		// returns null.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());

		// Any failure while writing the file or the record is swallowed, so the handler still goes
		// on to the exit steps.
		try {
			// 保存错误报告文件
			String dir_path = context.getFilesDir() + File.separator
					+ "BugReports" + File.separator;
			File dir = new File(dir_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String file_name = time_l + ".log";
			String file_path = dir_path + file_name;
			// The path stored in ReportBean points at this file, named after time_l plus ".log".
			FileOutputStream fos = new FileOutputStream(file_path);
			fos.write(sb.toString().getBytes());
			fos.close();

			// 将错误报告加入数据库
			ReportDatabase.getIntsance(context).AddReport(
					new ReportBean(time_l, ex.getClass().getName(), infos
							.get("app"), infos.get("versionCode"), infos
							.get("versionName"), infos.get("IMEI"), infos
							.get("MANUFACTURER"), infos.get("MODEL"), infos
							.get("SDK_INT"), infos.get("RELEASE"), file_path));
		} catch (Exception e) {
		}
		
		// 若本程序在前台则返回桌面
		ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is fetched; if its base activity is in this package, the home
		// screen is started before the process ends.
		List<ActivityManager.RunningTaskInfo> taskinfos = m.getRunningTasks(1); // 获取当前正在运行的Task
		if (taskinfos.size() > 0){
			if (infos.get("app").equals(taskinfos.get(0).baseActivity.getPackageName())) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(home);
			}
		}
		try {
			// Waits restart_delay ms, 1000 to 10000 with a default of 2000, before the final
			// steps.
			Thread.sleep(restart_delay);
		} catch (Exception e) {
		}
		
		if (s_reportbug) {
			// Asks for upload of everything queued, including the report just saved.
			context.startService(new Intent(context, ReportService.class)); // 发送错误报告
		}
		// Both calls end the same process; killProcess is a second route if exit has not done so.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
