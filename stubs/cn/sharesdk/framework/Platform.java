/* Stand-in for ShareSDK's Platform: authorize/showUser/share/removeAccount against no network. Sign-in reports
 * the user named by the sharesdk.* System properties (see ShareSDK) and stores it in the PlatformDb; share reports
 * completion only when the settings say the platform is available. Listener callbacks run on the main thread. */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** 分享内容 */
	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imagePath;
		public String imageUrl;
		public String url;
		public String comment;
		public String site;
		public String siteUrl;
		public int shareType;
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context, name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** 已授权 */
	public boolean isValid() {
		return db.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/** 取用户资料（未授权时先授权）；account 为 null 表示当前用户 */
	public void showUser(String account) {
		// The account argument is ignored, so the configured user comes back even where ShareSDK
		// would fetch the named account.
		signIn(ACTION_USER_INFOR);
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void share(ShareParams sp) {
		if (Boolean.parseBoolean(ShareSDK.setting(name, "share"))) {
			ShareSDK.lastSharePlatform = this;
			ShareSDK.lastShareParams = sp;
			complete(ACTION_SHARE, new HashMap<String, Object>());
		} else {
			error(ACTION_SHARE, shareError());
		}
	}

	/** 平台不可用时 share 报的错 */
	protected Throwable shareError() {
		return new Throwable(name + " is not available");
	}

	private void signIn(int action) {
		// No authorization page or network call happens here: the user comes from the settings,
		// and unlike ShareSDK onCancel is never reached.
		String id = ShareSDK.setting(name, "user.id");
		if (id == null) {
			error(action, new Throwable("no " + name + " user"));
			return;
		}
		String nickname = ShareSDK.setting(name, "user.nickname");
		String icon = ShareSDK.setting(name, "user.icon");
		db.put("token", id);
		db.put("userID", id);
		db.put("nickname", nickname);
		db.put("icon", icon);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", id);
		res.put("nickname", nickname);
		// 头像：各平台资料里的字段名
		res.put("avatar_large", icon);
		res.put("head", icon);
		res.put("figureurl_2", icon);
		complete(action, res);
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null)
			return;
		MAIN.post(new Runnable() {
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	private void error(final int action, final Throwable t) {
		final PlatformActionListener l = listener;
		if (l == null)
			return;
		MAIN.post(new Runnable() {
			public void run() {
				l.onError(Platform.this, action, t);
			}
		});
	}
}
