/* Stand-in for ShareSDK's Sina Weibo platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME);
	}
}
