/*
 * Shows a seven-button menu plus a header image loaded from the server, then opens the main tabbed
 * screen. onCreate binds the buttons, stores the screen width and starts a background thread that
 * fetches and parses the config over HTTP. If the config has a non-empty image URL, the thread
 * posts it to the handler, which runs on the UI thread. There the image is loaded, scaled to the
 * screen width, shown and perhaps scrolled to. Tapping a button passes the matching tab letter to
 * ShanxiFragmentActivity and closes this screen.
 */
package com.dorrilin.tongchuan.welcomeMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvatro.bean.ConfigBean;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

public class MenuActivity extends Activity {
	/**
	 * ids and tabs are parallel arrays: the button at index i opens tab tabs[i], so both must keep
	 * the same length and order.
	 */
	private int[] ids = new int[] { R.id.welcome_menu_iv_xinwen,//新闻
			R.id.welcome_menu_iv_tuji,//图集
			R.id.welcome_menu_iv_shangxun,//商讯
			R.id.welcome_menu_iv_bianmin,//便民
			R.id.welcome_menu_iv_shipin,//视频
			R.id.welcome_menu_iv_zhibo,//直播 
			R.id.welcome_menu_iv_zhengwu }; //政务
	private String[] tabs = new String[] { "a", "i", "d", "c", "n", "f", "b" };
	private ImageView[] btns;

	private LinearLayout layout;
	private ScrollView scrolllayout;
	private ImageView netImage;
	private ImageView top_bar;
	private DisplayImageOptions options = null;
	private int screewidth = 0;// 宽度
	private int picheight = 0;
	/**
	 * Kept in a field so onDestroy can recycle the scaled bitmap.
	 */
	Bitmap newmap=null;
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread even
	 * though messages come from LoadImageThread; what 1 carries the image URL as obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				netImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage((String) (msg.obj),
						options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@SuppressLint("NewApi")
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								int width=loadedImage.getWidth();
								int height=loadedImage.getHeight();
								// The scale makes the image as wide as the screen: a 540x300 image
								// on a 1080px-wide screen gives f = 2.0, picheight 600 and a
								// 1080x600 bitmap.
								float f = (float) screewidth / width;
								picheight = (int) (height * f);
								newmap = Scale(loadedImage, f);
								// temp is the layout height left after the top bar, and the scroll
								// happens only when that is positive and the scaled image is
								// taller than it.
								int temp = layout.getHeight()
										- top_bar.getHeight();
								if (temp > 0) {
									if (picheight > temp) {
										scrolllayout.scrollTo(
												(int) scrolllayout.getX(),
												layout.getHeight());
									}
								}
								netImage.setImageBitmap(newmap);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

						});
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_menu);

		initViews();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is read before the loader thread starts, so it is set by the time the handler
		// scales the image.
		screewidth = dm.widthPixels;
		// 从网络获取图片
		new LoadImageThread().start();
	}

	void initViews() {
		btns = new ImageView[ids.length];
		for (int i = 0; i < btns.length; i++) {
			btns[i] = (ImageView) findViewById(ids[i]);
			btns[i].setOnClickListener(new onMenuClickListener(i));
		}
		scrolllayout = (ScrollView) findViewById(R.id.topScroll);
		netImage = (ImageView) findViewById(R.id.imagetop);
		// The default drawable is shown for an empty URI, a failed load and while loading, and
		// loaded images are cached on disk.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.firstpageshowphoto_default)
				.showImageOnFail(R.drawable.firstpageshowphoto_default)
				.showStubImage(R.drawable.firstpageshowphoto_default).build();
		layout = (LinearLayout) findViewById(R.id.top_layout);
		top_bar = (ImageView) findViewById(R.id.top_bar);

	}

	// 图片等比例缩放
	private static Bitmap Scale(Bitmap bitmap, float scale) {

		Matrix matrix = new Matrix();

		matrix.postScale(scale, scale);

		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,

		bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizeBmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// newmap stays null if no image ever loaded, and an already recycled bitmap is skipped.
		if(newmap!=null&& !newmap.isRecycled()){
			 newmap.recycle();
		}
	}

	private class LoadImageThread extends Thread {
		@Override
		public void run() {
			// Runs off the UI thread because it does a blocking HTTP GET, and the parse result may
			// be null.
			ConfigBean mConfigBean = Parse.ParseUpdata(HttpTookit
					.doGet(UrlAddr.Request_URL(UrlAddr.ServerAdd), true));
			if (mConfigBean != null && mConfigBean.kuaijieimg != null
					&& !mConfigBean.kuaijieimg.equals("")) {
				// Message 1 matches the handler's only case, so nothing is posted when the config
				// has no image URL.
				handler.sendMessage(handler.obtainMessage(1,
						mConfigBean.kuaijieimg));
			}
		}

	}

	/**
	 * 点击事件监听类
	 */
	class onMenuClickListener implements View.OnClickListener {
		int position;

		public onMenuClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MenuActivity.this, ShanxiFragmentActivity.class);
			// The receiving activity reads titleNum to choose its opening tab.
			intent.putExtra("titleNum", tabs[position]);
			startActivity(intent);
			// Finishing removes the menu from the back stack, so Back from the tabbed screen does
			// not return here.
			finish();
		}

	}
}
