/*
 * Bottom-anchored dialog offering two ways to get a user avatar. Camera capture and gallery pick
 * are started through the hosting Activity, with request codes 11 and 10, so their results arrive
 * in that Activity. The other way signs in to a social platform through ShareSDK and reads the
 * profile picture URL. Platform callbacks are turned into Handler messages (1 complete, 2 error, 3
 * cancel), and handleMessage reports them to the onOthreSucess listener. onCreate builds the views
 * and Handler first, then sizes the window, then fills both grids.
 */
package com.fenvatro.shanxi.member.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.fenvatro.util.UrlAddr;
import com.dorrilin.tongchuan.R;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

public class MyUserIconDialog extends Dialog implements View.OnClickListener,
		Handler.Callback, PlatformActionListener {

	/**
	 * The context is cast to Activity to start the camera and gallery, so it must be an Activity.
	 */
	private Context mContext;

	private GridView gvPart1, gvParg2;
	private Button btnClose;
	private TextView tv_title, tv_note;
	/**
	 * The order must match the part1 switch: position 0 is the camera, 1 the gallery.
	 */
	private int[] part1Images = { R.drawable.btn_camera, R.drawable.btn_picture };
	/**
	 * The order must match the part2 switch: positions 0 to 3 map to QZone, SinaWeibo,
	 * TencentWeibo and Renren.
	 */
	private int[] part2Images = { R.drawable.btn_wangyi, R.drawable.btn_sina,
			R.drawable.btn_tencent, R.drawable.btn_renren };
	private String[] part1Names, part2Names;

	/**
	 * The platform last chosen in getInfo; handleMessage uses it to pick which profile field holds
	 * the avatar.
	 */
	private String clickWeiboName;
	private Handler handler;

	private int num;

	private String title;
	private onOthreSucess onOthreSucess;
	private boolean isReturndata = false;

	/**
	 * Used when both the local and the platform grids are wanted; the listener receives platform
	 * results.
	 */
	public MyUserIconDialog(Context context, int theme,
			onOthreSucess pOnOthreSucess) {
		super(context, theme);
		mContext = context;
		this.onOthreSucess = pOnOthreSucess;
	}

	/**
	 * With a title the platform grid and its note are hidden in initView, leaving only the camera
	 * and gallery.
	 */
	public MyUserIconDialog(Context context, int theme, String title) {
		super(context, theme);
		this.mContext = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_user_icon);
		initView();
		windowDeploy();
		initData();
	}

	private void initView() {
		btnClose = (Button) findViewById(R.id.btn_close);
		gvPart1 = (GridView) findViewById(R.id.gv_part1);
		gvParg2 = (GridView) findViewById(R.id.gv_part2);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_note = (TextView) findViewById(R.id.tv_dialog_title2);
		// 有标题时隐藏第三方部分
		if (title != null) {
			tv_title.setText(title);
			gvParg2.setVisibility(View.GONE);
			tv_note.setVisibility(View.GONE);
		}
		// The Handler is created here, in onCreate on the UI thread, so listener calls made from
		// handleMessage happen on that thread.
		handler = new Handler(this);
		btnClose.setOnClickListener(this);
	}

	private void initData() {
		// part1
		part1Names = mContext.getResources().getStringArray(
				R.array.dialog_usericon_part1);
		part2Names = mContext.getResources().getStringArray(
				R.array.dialog_usericon_part2);
		UserIconDailogGVAdapter adapter = new UserIconDailogGVAdapter(mContext,
				part1Names, part1Images);
		gvPart1.setAdapter(adapter);
		gvPart1.setOnItemClickListener(part1);

		// part2
		UserIconDailogGVAdapter adapter2 = new UserIconDailogGVAdapter(mContext,
				part2Names, part2Images);
		gvParg2.setAdapter(adapter2);
		gvParg2.setOnItemClickListener(part2);
	}

	private AdapterView.OnItemClickListener part1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case 0:
				// 相机拍摄
				// 产生随机的照片名
				suijishu();
				// The random int is made non-negative for the file name, so -1234 becomes
				// 1234.jpg. It is kept in the static UrlAddr.tupianming field so other code can
				// find the same file later.
				if (num > 0) {
					UrlAddr.tupianming = num;
				} else {
					UrlAddr.tupianming = -num;
				}
				// EXTRA_OUTPUT makes the camera write the full image to DCIM/<number>.jpg on
				// external storage.
				Intent intent_Camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定照片保存路径
				intent_Camera.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "/DCIM/"
								+ UrlAddr.tupianming + ".jpg")));
				((Activity) mContext).startActivityForResult(intent_Camera, 11);
				MyUserIconDialog.this.cancel();
				break;
			case 1:
				// 读取本地
				Intent intent_AlbumPic = new Intent(Intent.ACTION_PICK, null);
				intent_AlbumPic.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				((Activity) mContext).startActivityForResult(intent_AlbumPic,
						10);
				MyUserIconDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each pass overwrites num, so only the last draw is kept.
	 */
	public void suijishu() {
		Random random = new Random();
		for (int i = 0; i < 1000000; i++) {
			num = random.nextInt();
		}
	}

	private AdapterView.OnItemClickListener part2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case 0:
				getInfo(QZone.NAME);
				break;
			case 1:
				getInfo(SinaWeibo.NAME);
				break;
			case 2:
				getInfo(TencentWeibo.NAME);
				break;
			case 3:
				getInfo(Renren.NAME);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Any existing authorization is removed so the user is asked to sign in again. showUser(null)
	 * then requests the signed-in account's profile, which is reported through onComplete, onError
	 * or onCancel.
	 */
	private void getInfo(String pName) {
		clickWeiboName = pName;
		Platform weibo = ShareSDK.getPlatform(mContext, pName);
		if (weibo.isValid()) {
			weibo.removeAccount();
		}
		weibo.setPlatformActionListener(this);
		weibo.showUser(null);
	}

	/**
	 * 设置布局属性
	 */
	public void windowDeploy() {

		// The dialog spans the full screen width, sits at the bottom, is fully opaque and uses
		// dialogWindowAnim.
		Window window = getWindow();
		// 获得窗口属性
		WindowManager.LayoutParams wl = window.getAttributes();

		// 获得屏幕
		Display display = window.getWindowManager().getDefaultDisplay();

		window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

		// 设置窗口宽度为屏幕宽
		wl.width = display.getWidth();
		// 设置窗口不透明
		wl.alpha = 1.0f;
		// 设置窗口显示在底部
		wl.gravity = Gravity.BOTTOM;
		// 将这些属性设置为当前窗口属性
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			MyUserIconDialog.this.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel is posted as what 3 and error as what 2, carrying the platform and the action
		// code.
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		Message msg = new Message();
		msg.what = 1;
		// The profile map from the platform travels as obj for handleMessage to read.
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable thr) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	public interface onOthreSucess {
		void onSucceed(String icon, String weiboName);

		void onError();

		void onCanceled();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String url = null;
			HashMap<String, Object> date = (HashMap<String, Object>) msg.obj;
			// Avatar URL per platform: QZone is figureurl_2 plus ".png", SinaWeibo is avatar_large
			// plus ".png", and TencentWeibo is head plus "/100.png", so a head of H yields
			// H/100.png. Renren gives null.
			if (clickWeiboName == QZone.NAME) {
				url = (String) date.get("figureurl_2") + ".png";
			} else if (clickWeiboName == SinaWeibo.NAME) {
				url = (String) date.get("avatar_large") + ".png";
			} else if (clickWeiboName == TencentWeibo.NAME) {
				url = (String) date.get("head") + "/100.png";
			} else if (clickWeiboName == Renren.NAME) {
				url = null;
			}
			// The listener receives the URL, which may be null, together with the platform name.
			onOthreSucess.onSucceed(url, clickWeiboName);
			break;
		case 2:
			onOthreSucess.onError();
			break;
		case 3:
			onOthreSucess.onCanceled();
			break;
		}
		return false;
	}
}
