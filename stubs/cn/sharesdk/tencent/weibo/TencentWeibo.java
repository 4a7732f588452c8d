/* Stand-in for ShareSDK's Tencent Weibo platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context, NAME);
	}
}
