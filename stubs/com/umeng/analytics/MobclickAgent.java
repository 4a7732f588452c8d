/* Stand-in for the Umeng analytics SDK's MobclickAgent: the page/session calls the app makes, as no-ops that
 * collect and report nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
