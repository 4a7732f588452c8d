/*
 * Stores the time of the last pull-to-refresh in private preferences and turns it into the
 * header's "last updated" text.
 */
package fenvatro.seltavio.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatro.config.Shanxi_Application;

/**
 * 下拉刷新时间
 */
public class RefreshTimeHelper {
	private static final String PREFS = "refresh_time";
	private static final String KEY = "last";

	/** 当前时间（毫秒） */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 下拉刷新时显示的“上次更新”文字，并把这次刷新的时间记下来
	 */
	public static String getTimeString() {
		SharedPreferences sp = Shanxi_Application.getApplication().getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		long now = getTime();
		// Nothing is stored on the very first call, so the default of now makes the text show the
		// current time.
		long last = sp.getLong(KEY, now);
		// The new time is saved before returning. Each call therefore shows the time of the
		// previous call, and two quick calls show nearly the same minute.
		sp.edit().putLong(KEY, now).commit();
		return "上次更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(last));
	}
}
