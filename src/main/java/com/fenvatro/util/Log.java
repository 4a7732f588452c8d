/*
 * Wraps android.util.Log so that each call does nothing unless the app is a debug build. The
 * caller still builds the message string either way.
 */
package com.fenvatro.util;

import com.dorrilin.tongchuan.BuildConfig;

/** android.util.Log，只在 BuildConfig.DEBUG 时输出。 */
public class Log {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG)
			android.util.Log.v(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG)
			android.util.Log.e(tag, msg, tr);
	}
}
