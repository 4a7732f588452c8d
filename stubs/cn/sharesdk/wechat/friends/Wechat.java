/* Stand-in for ShareSDK's WeChat (friends) platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME);
	}

	/** 没有微信客户端可用 */
	@Override
	protected Throwable shareError() {
		// Given whenever sharing is off in the settings; no installed client is checked.
		return new WechatClientNotExistException();
	}
}
