/*
 * Maps the active network to a small code. It returns -1 when there is no active network or it is
 * not connected, 2 for a mobile connection, and 3 for every other connected type.
 */
package fenvatro.seltavio.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class NetWorkType {
	private static final int NONE = -1;
	private static final int MOBILE = 2;
	private static final int WIFI = 3;

	/**
	 * @return -1 无网络，3 wifi，2 手机网络（2G/3G）
	 */
	public static int getAPNType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Any connected type other than mobile, such as ethernet, is reported as WIFI.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : WIFI;
	}
}
