/* Stand-in for ShareSDK's ShareSDK entry class: initSDK and getPlatform by platform name. The signed-in user and
 * whether sharing works come from System properties (set by a test or with -D on the command line):
 *   sharesdk.user.id, sharesdk.user.nickname, sharesdk.user.icon   the user authorize()/showUser() report
 *   sharesdk.share=true                                            share() succeeds (else onError)
 * each also per platform, e.g. sharesdk.SinaWeibo.user.id or sharesdk.Wechat.share, which wins over the general one. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context context;

	/** 最近一次成功分享的平台和内容 */
	public static Platform lastSharePlatform;
	public static Platform.ShareParams lastShareParams;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	/** 按平台名取平台；不认识的名字返回 null */
	public static Platform getPlatform(Context c, String name) {
		// Each call builds a new instance, so a listener set on an earlier one is not kept,
		// whereas ShareSDK hands back the same instance per name.
		Context ctx = context != null ? context : c.getApplicationContext();
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(ctx);
		if (TencentWeibo.NAME.equals(name))
			return new TencentWeibo(ctx);
		if (QZone.NAME.equals(name))
			return new QZone(ctx);
		if (Renren.NAME.equals(name))
			return new Renren(ctx);
		if (Email.NAME.equals(name))
			return new Email(ctx);
		if (Wechat.NAME.equals(name))
			return new Wechat(ctx);
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments(ctx);
		return null;
	}

	static String setting(String platform, String key) {
		return System.getProperty("sharesdk." + platform + "." + key, System.getProperty("sharesdk." + key));
	}
}
