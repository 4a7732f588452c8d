/*
 * Runs the splash screen. onCreate checks connectivity, picks a server address by whether the
 * Wi-Fi SSID contains a known name, and starts UpdataThread to fetch and parse the remote config.
 * The thread stores config values in the application object and may start an update check. It then
 * posts the start-image URL to the handler, which loads the image and scales it to screen width.
 * Navigation happens after a 2-second delay or at once on a tap, and the shared is flag stops
 * pending callbacks from navigating once a skip or update prompt has happened.
 */
package com.dorrilin.tongchuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenvatro.bean.ConfigBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.guide.GuideActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.UpdateManager;
import com.seltavio.android.views.UpdateManager.onCancelListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONException;

public class WelcomeActivity extends Activity implements OnClickListener {
	private ImageView imageview;
	/**
	 * Display width in pixels, set in onCreate and used later to scale the start image.
	 */
	int screewidth = 0;
	int picheight = 0;
	Bitmap newmap = null;
	/**
	 * Cleared when the user skips or an update prompt is shown; each delayed or async navigation
	 * checks it first.
	 */
	boolean is = true;
	private DisplayImageOptions options;

	Process process = null;
	/**
	 * Server base address; onCreate switches it to the local or remote address before UpdataThread
	 * reads it.
	 */
	private String Url_Add = UrlAddr.ServerAdd;
	private Context context = null;

	private String wifi_SSid = "";// 当前连接wifi的ssid
	private ConfigBean config;
	private TextView dianjitiaoguo;

	/**
	 * Created on the main thread, so handleMessage and the runnables posted here run on the UI
	 * thread even when sent from UpdataThread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries the start-image URL in obj; an empty or null URL skips loading and
			// goes straight to the delayed navigation.
			case 1:
				imageview.setVisibility(View.VISIBLE);
				if ("".equals((String) msg.obj) || msg.obj == null
						|| msg.obj.toString().length() <= 0) {
					if (is) {

						toNextDelay();
					}
					return;
				}
				// Failure, cancel and success all end in the same delayed navigation, so a bad
				// image still leads on to the next screen.
				ImageLoader.getInstance().loadImage((String) msg.obj, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								if (is) {
									toNextDelay();
								}

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								int width = loadedImage.getWidth();
								// Makes the bitmap exactly screen-wide while keeping its aspect
								// ratio: a 540-px-wide image on a 1080-px screen gives scales 2.0
								// and a 1080-px result.
								float scales = (float) screewidth
										/ (float) width;

								newmap = Scale(loadedImage, scales);
								imageview.setImageBitmap(newmap);

								if (is) {

									toNextDelay();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								if (is) {
									toNextDelay();
								}
							}
						});
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomelayout);
		imageview = (ImageView) findViewById(R.id.startImage);
		imageview.setVisibility(View.GONE);
		imageview.setOnClickListener(this);
		dianjitiaoguo = (TextView) findViewById(R.id.dianjitiaoguo);// 点击跳过
		dianjitiaoguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				toNextActivity1();
				is = false;
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screewidth = dm.widthPixels;

		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		if (Shanxi_Application.getApplication().checkNetwork()) {

			wifi_SSid = Shanxi_Application.getApplication()
					.getConnectWifiSsid();
			System.out.println("连接到网络 " + wifi_SSid);
			// indexOf returns -1 when the SSID lacks UrlAddr.WIFINAME; only a match selects the
			// local address and runs GetCollectionAsyTask.
			int index1 = wifi_SSid.indexOf(UrlAddr.WIFINAME);
			System.out.println("index1  " + index1);
			if (index1 != -1) {
				Url_Add = UrlAddr.serveraa_local;
				new GetCollectionAsyTask().execute();
			} else {
				Url_Add = UrlAddr.serveraa;
			}

			// UpdataThread reads Url_Add, so it must start only after the address is chosen above.
			new UpdataThread().start();
		} else {
			Shanxi_Application.getApplication().ShowToast("当前为无网络状态");
			// Without a network no config is fetched, so the app moves on at once.
			if (is) {
				toNextActivity();
			}

			finish();
		}

		ShareSDK.initSDK(this);

		// Replaces the listener set earlier in onCreate, so a tap on the image navigates at once
		// instead of going through onClick's delay.
		imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				toNextActivity1();
				is = false;
			}
		});
	}

	/**
	 * is is checked again when the runnable fires, because the user may have skipped during the
	 * wait.
	 */
	private void toNextDelay() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (is) {
					toNextActivity();
				}
			}
		}, 2000);// 2秒后跳转
	}

	/**
	 * Chooses the target by the application's getOpenTime, then finishes so Back does not return
	 * to the splash.
	 */
	private void toNextActivity() {
		Intent intent = new Intent();

		if (Shanxi_Application.getApplication().getOpenTime()) {// 可以打开更能界面
			intent.setClass(WelcomeActivity.this, GuideActivity.class);
		} else {
			intent.setClass(WelcomeActivity.this,
					ShanxiFragmentActivity.class);
		}

		startActivity(intent);
		finish();

	}

	/**
	 * Same routing as toNextActivity; the skip taps call it and clear is afterwards.
	 */
	private void toNextActivity1() {
		Intent intent = new Intent();

		if (Shanxi_Application.getApplication().getOpenTime()) {// 可以打开更能界面
			intent.setClass(WelcomeActivity.this, GuideActivity.class);
		} else {
			intent.setClass(WelcomeActivity.this,
					ShanxiFragmentActivity.class);
		}

		startActivity(intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the scaled start image only if one was made and not already recycled.
		if (newmap != null && !newmap.isRecycled()) {
			newmap.recycle();
		}
	}

	/**
	 * Scales both axes by the same factor, with filtering turned on.
	 */
	private static Bitmap Scale(Bitmap bitmap, float scales) {
		Matrix matrix = new Matrix();
		matrix.postScale(scales, scales);// 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	@Override
	public void onClick(View v) {
		// Starts the delayed navigation only while is is still set.
		if (is) {
			toNextDelay();
		}

	}

	/**
	 * Looper.prepare lets code called on this thread create Handlers here, and Looper.loop at the
	 * end keeps serving them.
	 */
	private class UpdataThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			Log.i("haha1", Url_Add);
			String json = HttpTookit.DoGet_NoEncryp(UrlAddr
					.Request_URL(Url_Add));
			// 服务器返回数据为空或者网络连接失败的情况时
			if (json == null || "".equals(json) || "error".equals(json)) {
				config = null;
				Shanxi_Application.getApplication().ShowToast("请检查网络设置！");
				if (is) {
					is = false;
					toNextActivity();
				}

				finish();
			} else {
				config = Parse.ParseUpdata(json);
			}

			// Reached only when parsing produced a config; the values go into the application
			// object for later screens.
			if (config != null) {
				Shanxi_Application.getApplication().setIsImg(
						config.getISImg());

				Shanxi_Application.getApplication().setISDesCode(
						config.getisDesCode());// 是否加密

				Shanxi_Application.getApplication().setUrl(
						config.getRequestURL());
				Shanxi_Application.getApplication().setLoadImg(
						config.getIsDown());

				// 保存config
				Shanxi_Application.getApplication().setConfig(config);

				SharedPreferencesHelper.SHAREDOMAIN = true;// 配置已经拿到

				// All three branches post the start-image URL; they differ only in whether an
				// update check runs first.
				if (config.getVersions() != null
						&& config.getVersions().length() > 0
						&& !config.getVersions().equals("")) {
					// With a higher server version, for example 12 against an installed 11, the
					// update check starts and is is cleared, so the image still shows but only the
					// dialog's cancel listener moves on.
					if (Integer.parseInt(config.getVersions()) > Shanxi_Application
							.getApplication().getVersion()) {
						UpdateManager up = new UpdateManager(
								WelcomeActivity.this);
						up.setOnCancelListener(new onCancelListener() {

							@Override
							public void onCancel(Context context) {
								toNextActivity();
							}
						});
						up.checkUpdateInfo();

						is = false;
						handler.sendMessage(handler.obtainMessage(1,
								config.getStartimage()));
					} else {
						handler.sendMessage(handler.obtainMessage(1,
								config.getStartimage()));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(1,
							config.getStartimage()));
				}

			} else {
				// 网络连接失败
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On the failure branch is is already false, so this navigates only when
						// parsing returned no config.
						if (is) {
							toNextActivity();
						}
					}
				});
			}

			// Blocks here processing this thread's queue until the looper is quit.
			Looper.loop();
		}
	}

	/**
	 * 请求接口数据
	 */
	private class GetCollectionAsyTask extends
			AsyncTask<String, Integer, String> {

		/**
		 * Calls the application's getIp off the main thread; a JSONException is only printed, and
		 * the result is always null.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				Shanxi_Application.getApplication().getIp();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
	}
}
