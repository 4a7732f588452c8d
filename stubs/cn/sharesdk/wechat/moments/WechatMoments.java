/* Stand-in for ShareSDK's WeChat Moments platform class: its NAME; sign-in and sharing work as in the Platform stand-in. */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME);
	}

	/** 没有微信客户端可用 */
	@Override
	protected Throwable shareError() {
		// Given whenever sharing is off in the settings; no installed client is checked.
		return new WechatClientNotExistException();
	}
}
