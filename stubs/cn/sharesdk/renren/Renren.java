/* Stand-in for ShareSDK's Renren platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context, NAME);
	}
}
