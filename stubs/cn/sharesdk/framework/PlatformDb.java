/* Stand-in for ShareSDK's PlatformDb: one platform's stored authorization (token, user id, nickname, icon),
 * kept in SharedPreferences so a binding survives a restart. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences sp;

	PlatformDb(Context context, String platformName) {
		sp = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return sp.getString("token", null);
	}

	/** 取保存的值，如 "nickname"、"userID"、"icon"、"token" */
	public String get(String key) {
		return sp.getString(key, null);
	}

	void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	boolean isValid() {
		// Only a stored token is checked, whereas ShareSDK also checks that it has not expired.
		return getToken() != null;
	}

	void removeAccount() {
		sp.edit().clear().commit();
	}
}
