/* Stand-in for ShareSDK's OnekeyShare: collects the share content and, on show(), shares it straight to the
 * chosen platform with the given callback (no edit page; without a platform nothing is shared). */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private boolean silent;
	private PlatformActionListener callback;
	private int notificationIcon;
	private String notificationTitle;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		params.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		params.titleUrl = titleUrl;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImagePath(String imagePath) {
		params.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void setComment(String comment) {
		params.comment = comment;
	}

	public void setSite(String site) {
		params.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		params.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// With no platform nothing happens, where OnekeyShare would show a platform chooser; the
		// silent and notification settings are never read.
		if (platform == null)
			return;
		Platform p = ShareSDK.getPlatform(context, platform);
		p.setPlatformActionListener(callback);
		p.share(params);
	}
}
