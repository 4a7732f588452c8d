/* Stand-in for the JPush SDK's JPushInterface: the broadcast action and extra names the app's receiver reads,
 * and init/stopPush/setAliasAndTags, which only record the push state (no network, no messages arrive). */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static boolean inited;
	private static boolean stopped = true;
	private static String alias;
	private static Set<String> tags;

	/** 开启推送 */
	public static void init(Context context) {
		// Only flags change, whereas JPush's init also starts its service and registers the
		// device.
		inited = true;
		stopped = false;
	}

	/** 关闭推送 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// These are kept here only, whereas JPush sends the alias and tags to its server.
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}

	public static boolean isInited() {
		return inited;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}
