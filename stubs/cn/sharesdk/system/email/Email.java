/* Stand-in for ShareSDK's e-mail platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

	public static final String NAME = "Email";

	public Email(Context context) {
		super(context, NAME);
	}

	/** 邮件分享内容：多一个收件地址 */
	public static class ShareParams extends Platform.ShareParams {
		public String address;
	}
}
