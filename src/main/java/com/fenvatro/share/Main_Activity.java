/*
 * Shows a grid of six share targets and sends the ShareBean from the "sb" extra to whichever one
 * is tapped, closing itself right after starting each share. Tencent Weibo and QZone go through
 * ShareSDK's one-key share UI. WeChat, WeChat Moments and email go through direct ShareSDK
 * platform calls, and SMS uses the system messaging app. ShareSDK result callbacks are repackaged
 * as messages for handleMessage.
 */
package com.fenvatro.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.fenvatro.bean.ShareBean;
import com.fenvatro.util.Log;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class Main_Activity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
	private Handler handler;
	private String[] Share_Text;
	/**
	 * The order must match the share_item_text array and the cases in the click switch, since all
	 * three are paired by index.
	 */
	private int[] Share_Icon = {
			R.drawable.share_icon_tencent,
			R.drawable.share_icon_weixin,
			R.drawable.share_icon_sms,
			R.drawable.share_icon_friends, R.drawable.share_icon_zone,
			R.drawable.share_icon_mail,
			};
	private GridView gridView;
	private GridView_MY_Adapter adapter;
	private String TEST_IMAGE;
	private ShareBean sb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_main_layout);
		// Created in onCreate with this activity as callback, so handleMessage runs on the main
		// thread even if a share callback arrives on another thread.
		handler = new Handler(this);
		Share_Text = getResources().getStringArray(R.array.share_item_text);
		gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new GridView_MY_Adapter(this, Share_Icon, Share_Text);
		gridView.setAdapter(adapter);
		findViewById(R.id.close_button1).setOnClickListener(this);

		// Runs before any platform is requested or the one-key share UI is built.
		ShareSDK.initSDK(this);

		// The extra is required, because a missing "sb" makes the next line throw. A null image
		// path is replaced by the one from Tools.getIconPath, so later shares that read it have a
		// value.
		sb = (ShareBean) getIntent().getParcelableExtra("sb");
		Log.e("Robin", sb.toString());
		if (sb.getImagePath() == null) {
			sb.setImagePath(Tools.getIconPath(Main_Activity.this));
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow Share_Icon order: 0 Tencent Weibo, 1 WeChat, 2 SMS, 3 WeChat
				// Moments, 4 QZone, 5 email.
				switch (position) {
				case 0:
					showShare(false, TencentWeibo.NAME);
					finish();
					break;
				case 1:
					Share_Wechat_Method(Platform.SHARE_WEBPAGE);
					finish();

					break;
				case 2:

					// SENDTO with a bare smsto: URI opens a messaging app with no recipient, and
					// sms_body prefills the text.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
					intent.putExtra("sms_body", sb.getText());
					startActivity(intent);
					finish();
					break;
				case 3:
					Share_Moment_Method(Platform.SHARE_WEBPAGE);
					finish();
					break;
				case 4:
					showShare(false, QZone.NAME);
					finish();
					break;
				case 5:
					// Email goes straight through the platform with the bean's title, text and
					// image path, bypassing the one-key UI.
					Platform weibo = ShareSDK.getPlatform(Main_Activity.this, Email.NAME);
					Email.ShareParams sp_email = new Email.ShareParams();
					sp_email.address = "";
					sp_email.title = sb.getTitle();
					sp_email.text = sb.getText();
					sp_email.imagePath = sb.getImagePath();
					weibo.share(sp_email);
					finish();
					break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shares to WeChat as the given type, which the click handler always passes as a web page, so
	 * the bean's url is the link. Results come back through this activity's listener methods;
	 * Share_Moment_Method does the same for WeChat Moments.
	 */
	private void Share_Wechat_Method(int shareType) {
		Platform weibo;
		weibo = ShareSDK.getPlatform(Main_Activity.this, Wechat.NAME);
		weibo.setPlatformActionListener(this);
		Wechat.ShareParams sp_type = new Wechat.ShareParams();
		sp_type.shareType = shareType;
		sp_type.title = sb.getTitle();
		sp_type.text = sb.getText();
		sp_type.imageUrl = sb.getImageUrl();
		sp_type.url = sb.getUrl();
		weibo.share(sp_type);
	}

	private void Share_Moment_Method(int shareType) {
		Platform weibo;
		weibo = ShareSDK.getPlatform(Main_Activity.this, WechatMoments.NAME);
		weibo.setPlatformActionListener(this);
		WechatMoments.ShareParams sp_type = new WechatMoments.ShareParams();
		sp_type.shareType = shareType;
		sp_type.title = sb.getTitle();
		sp_type.text = sb.getText();
		sp_type.imageUrl = sb.getImageUrl();
		sp_type.url = sb.getUrl();
		weibo.share(sp_type);
	}

	/**
	 * Builds the one-key share UI from the bean and shows it, limited to the named platform when
	 * one is given; silent is passed through unchanged.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setTitle(sb.getTitle());
		oks.setTitleUrl(sb.getTitleUrl());
		oks.setText(sb.getText());
		oks.setImagePath(sb.getImagePath());
		oks.setImageUrl(sb.getImageUrl());
		oks.setUrl(sb.getUrl());
		oks.setComment(getString(R.string.app_name));
		// Tencent Weibo gets no comment text, while every other platform gets the app name.
		if (TencentWeibo.NAME.equals(platform)) {
			oks.setComment(null);
		}
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(sb.getSiteUrl());
		Log.i("shareBean", sb.toString());
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setCallback(this);
		oks.show(Main_Activity.this);
	}

	/**
	 * Prefers external storage when it is mounted and its root exists, otherwise the app's private
	 * files directory; the path is also stored in TEST_IMAGE.
	 */
	private String GetImagePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().exists()) {
			TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_test_pic.png";
		} else {
			TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + "/share_test_pic.png";
		}
		return TEST_IMAGE;
	}

	private void initImagePath() {
		try {
			File file = new File(GetImagePath());
			// The bundled image is written only when no file exists at the path yet.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.share_test_pic);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure while writing leaves TEST_IMAGE null rather than pointing at a missing
			// or partial file.
			TEST_IMAGE = null;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 encodes the outcome for handleMessage (1 completed, 2 error, 3 cancelled), and arg2
		// carries the action code.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// For errors, obj holds the Throwable instead of the platform, and handleMessage checks it
		// by type.
		msg.obj = t;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 2:
			if (!(msg.obj instanceof WechatClientNotExistException)) {
				boolean timelineNotSupported = msg.obj instanceof WechatTimelineNotSupportedException;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Makes the window fully opaque and anchors it to the bottom of the screen.
	 */
	public void windowDeploy(int x, int y) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener, so any click here closes the
		// screen.
		finish();
	}

}
