/* Stand-in for ShareSDK's QZone platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context, NAME);
	}
}
