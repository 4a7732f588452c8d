/*
 * Shows one local image file from the filepath extra in a zoomable PhotoView. It falls back to a
 * placeholder picture when there is no path or the file cannot be decoded. The bitmap is decoded
 * at a reduced sample size and recycled when the activity is destroyed.
 */
package com.fenvatro.shanxi.open.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看报料附件中的图片：extra "filepath" 为本地图片文件，可缩放。
 */
public class ShowImgActivity extends WithTopActivitys {
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.show_img_layout);
		setTopTitle(R.string.show_img_title);
		initLeftButton(BACK);
		PhotoView photoView = (PhotoView) findViewById(R.id.show_img);
		bitmap = loadBitmap(getIntent().getStringExtra("filepath"));
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.list_pic_d);
		}
	}

	/**
	 * 按屏幕大小缩小解码，避免相机原图占用过多内存。
	 */
	private Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read into opts and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, opts);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sample = 1;
		// Doubles the sample while both halved sides still cover the screen. For example, a
		// 4000x6000 image on a 1080x1920 screen gives 2000x3000, which passes, then 1000x1500,
		// which fails, so sample is 2. An unreadable file reports a negative size, so sample stays
		// 1 and the second decode returns null.
		while (opts.outWidth / (sample * 2) >= dm.widthPixels
				&& opts.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			// Frees the pixel memory right away instead of waiting for garbage collection.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
