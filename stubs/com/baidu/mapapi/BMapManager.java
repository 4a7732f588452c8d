/* Stand-in for the Baidu map SDK's BMapManager: init accepts any key and reports no network or permission
 * error (there is no key check and no network); destroy ends it. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public void destroy() {
		key = null;
		listener = null;
	}
}
