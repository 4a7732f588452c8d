/*
 * ImageView that shows a default drawable at once and loads the real picture on the application's
 * image thread pool. The picture comes from an in-memory map of soft references keyed by URL, or
 * else from a file in the app's image directory, which is downloaded first if needed. Each load
 * creates an ImageLoader. Any later call that sets an image or background cancels the current
 * loader through onCancelled, so a stale download never replaces newer content. Decoded bitmaps
 * are posted back through a Handler created with the view. setParams must run before load, because
 * it supplies the default drawable and the target size that is used for downsampling.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvatro.config.Shanxi_Application;

import fenvatro.seltavio.tools.BitmapChange;
import fenvatro.seltavio.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {

	/**
	 * Size modes accepted by setParams; any other value makes it throw.
	 */
	public final static int MODE_DEFAULT_FILL_WIDTH = 1;

	public final static int MODE_DEFAULT = 2;

	public final static int MODE_SIZE = 3;

	public final static int MODE_WRAP = 4;

	public final static int MODE_FILL = 5;
	private final static String Tag = "AsyncImageView";
	/**
	 * Written by load and read by the worker thread; when true, the file is downloaded again even
	 * if it already exists.
	 */
	private boolean FromNet = false;
	private boolean isCircularPic = false;

	public AsyncImageView(Context context) {
		super(context);

		init();
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void getNetImage(String imgurl, File file) {
		try {
			URL url = new URL(imgurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Waits at most 5 seconds to connect; only a 200 response writes the file, and
			// anything else leaves the file as it was.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200) {
				// 从服务器获取一个输入流
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			// A failed or partial download is deleted so that exists() checks do not mistake it
			// for a cached image.
			file.delete();
		}
	}

	/**
	 * 是否将图片设为圆角
	 * 
	 * @param isCircularPic
	 */
	public void isCircularPic(boolean isCircularPic) {
		this.isCircularPic = isCircularPic;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		Bitmap bms = bm;
		if (isCircularPic) {
			// Rounded corners with radius 6.0f are applied only when isCircularPic(true) was
			// called earlier.
			bms = BitmapChange.getRoundedCornerBitmapSecond(bm, 6.0f);
		}
		super.setImageBitmap(bms);

		// Cancels any pending loader; this is also reached when PostExecute delivers its own
		// bitmap, which is harmless because that loader has already finished.
		onCancelled();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		onCancelled();
	}

	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);

		onCancelled();
	}

	@Override
	public void setImageMatrix(Matrix m) {
		super.setImageMatrix(m);

		onCancelled();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		onCancelled();
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);

		onCancelled();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);

		onCancelled();
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);

		onCancelled();
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);

		onCancelled();
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);

		onCancelled();
	}

	private DisplayMetrics dm;

	private ImageLoader loader;

	/**
	 * Created on the thread that constructs the view, so posted PostExecute tasks run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Resource id of the default image; 0 until setParams runs.
	 */
	private int drawable;

	/**
	 * Target size in pixels, used both for the layout and for choosing inSampleSize; 0 until
	 * setParams runs.
	 */
	private int width;

	private int height;

	private void onCancelled() {
		if (loader != null) {
			loader.cancel = true;
		}
	}

	private void init() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		dm = new DisplayMetrics();

		// The screen width from these metrics drives the full-width modes in setParams.
		wm.getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * 设置参数
	 * 
	 * @param drawable
	 *            默认图片
	 * @param mode
	 *            图片的类型
	 * @param my_width
	 *            宽
	 * @param my_height
	 *            高
	 */
	public void setParams(int drawable, int mode, int my_width, int my_height) {
		// A positive resource id is required, because load shows it while loading and when the URL
		// is empty.
		if (drawable <= 0) {
			throw new RuntimeException(
					"Your AsyncImageView must have a default image.");
		}

		this.drawable = drawable;

		Drawable default_img = getResources().getDrawable(drawable);

		int dw = default_img.getIntrinsicWidth();

		int dh = default_img.getIntrinsicHeight();

		switch (mode) {
		case MODE_DEFAULT_FILL_WIDTH:
			// Example: screen width 1080 and a default image of 540x300 give a ratio of 2.0, so
			// the size becomes 1080x600.
			float radio = (float) dm.widthPixels / dw;

			width = dm.widthPixels;

			height = (int) (dh * radio);
			break;

		case MODE_DEFAULT:
			width = dw;

			height = dh;
			break;

		case MODE_SIZE:
			width = Tools.dp2px(getContext(), my_width);

			height = Tools.dp2px(getContext(), my_height);
			break;

		case MODE_WRAP:
			width = dm.widthPixels;

			height = (int) (dh * ((float) dm.widthPixels / dw));
			break;

		case MODE_FILL:
			// WRAP_CONTENT is the negative value -2, so width and height stay non-zero; the
			// sampling ratio then comes out negative, and BitmapFactory treats any inSampleSize
			// below 1 as 1.
			width = ViewGroup.LayoutParams.WRAP_CONTENT;

			height = ViewGroup.LayoutParams.WRAP_CONTENT;
			break;

		default:
			throw new RuntimeException("The mode which you set is not exist.");
		}

		ViewGroup.LayoutParams params = getLayoutParams();

		// Views not yet attached to a parent have no layout params, so new ones are created.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;

			params.height = height;
		}

		setLayoutParams(params);
	}

	/**
	 * 以默认方式加载图片
	 * 
	 * @param url
	 *            图片地址
	 * @param reload
	 *            是否重新加载
	 * @param fromnet
	 *            是否从网络获取
	 */
	public void load(String url, boolean reload, boolean fromnet) {
		FromNet = fromnet;
		if (url == null || url.equals("")) {
			// Without a URL only the default image is shown, and no loader is started.
			setImageResource(drawable);
		} else {
			if (!reload) {
				SoftReference<Bitmap> softReference = Shanxi_Application
						.getApplication().ImageCache.get(url);

				// The soft reference may have been cleared by the garbage collector, so a null
				// referent counts as a cache miss.
				if (softReference != null && softReference.get() != null) {
					setImageBitmap(softReference.get());
					return;
				}
			}
			// Showing the default image here also cancels the previous loader before the new one
			// replaces it.
			setImageResource(drawable);
			loader = new ImageLoader(url);
			Shanxi_Application
					.getApplication().getImageLoadThreadPool()
					.execute(loader);
		}
	}

	/**
	 * 以默认方式加载图片
	 * 
	 * @param url
	 *            图片地址
	 * @param reload
	 *            是否重新加载
	 */
	public void load(String url, boolean reload) {
		load(url, reload, false);
	}

	private class ImageLoader implements Runnable {

		private String img_url;

		/**
		 * Volatile because it is set on the UI thread and read on the pool thread and in
		 * PostExecute.
		 */
		private volatile boolean cancel = false;

		private ImageLoader(String img_url) {
			this.img_url = img_url;
		}

		@Override
		public void run() {
			if (cancel) {
				return;
			}
			// The name keeps its leading slash, for example "/b.jpg" from ".../a/b.jpg"; the URL
			// must contain a '/'.
			String fileName = img_url.substring(img_url.lastIndexOf("/"), img_url.length());
			Bitmap img = null;
			if (fileName != null && !fileName.equals("")&& !fileName.equals("null")) {
				File file = new File(Shanxi_Application.getApplication()
						.ImageCache(), fileName);
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;
				if (FromNet)
					getNetImage(img_url, file);

				// With FromNet true and a failed first download, the deleted file triggers a
				// second attempt here.
				if (!file.exists()) {
					getNetImage(img_url, file);
				}
				if (file.exists()) {
					file.setLastModified(System.currentTimeMillis());
					// With inJustDecodeBounds set, this call only fills outWidth and outHeight and
					// allocates no pixels.
					BitmapFactory.decodeFile(file.getPath(), op);

					int old_width = op.outWidth;

					int old_height = op.outHeight;

					int sample_size;

					// A zero size means setParams has not run, so the image is decoded at full
					// size.
					if (width == 0 || height == 0) {
						sample_size = 1;
					} else if (Math.abs(old_width - width) < Math.abs(old_height
							- height)) {
						sample_size = new BigDecimal((float) old_width / width)
								.setScale(0, BigDecimal.ROUND_HALF_DOWN)
								.intValue();
					} else {
						sample_size = new BigDecimal((float) old_height
								/ height).setScale(0, BigDecimal.ROUND_HALF_DOWN)
								.intValue();
					}

					op.inJustDecodeBounds = false;

					op.inSampleSize = sample_size;

					img = BitmapFactory.decodeFile(file.getPath(), op);

					// The decoded bitmap is cached under the URL even if the loader was cancelled
					// meanwhile, so a later load can reuse it.
					Shanxi_Application.getApplication().ImageCache
							.put(img_url, new SoftReference<Bitmap>(img));
				}
			}
			// Checked again after the slow work, and once more on the UI thread in PostExecute,
			// since the view may have been given other content in between.
			if (img != null && !cancel) {
				handler.post(new PostExecute(img, this));
			}
		}
	}

	private class PostExecute implements Runnable {

		private Bitmap img;

		private ImageLoader owner;

		private PostExecute(Bitmap img, ImageLoader owner) {
			this.img = img;
			this.owner = owner;
		}

		@Override
		public void run() {
			if (!owner.cancel) {
				setImageBitmap(img);
			}
		}
	}
}
