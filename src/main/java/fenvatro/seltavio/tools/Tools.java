/*
 * Static helpers shared by many screens: sliding-menu mode per pager page, back navigation, dp
 * conversion, a device id, regex input checks, date text built on MyDateUtil, cache size and
 * clearing, bitmaps from views and downloads, and the shared ImageLoader. The methods are
 * independent of each other. The cache methods share getFileSize, deleteFiles and formatSize, and
 * the date methods share the server and paper formats.
 */
package fenvatro.seltavio.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.fenvatro.config.Shanxi_Application;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 公用小工具
 */
public class Tools {

	/** 服务器时间格式 */
	private static final String SERVER_TIME = "MM/dd/yyyy HH:mm:ss";
	/** 早晚报日期格式（newstime） */
	private static final String PAPER_DATE = "yyyy-MM-dd";

	/**
	 * 根据当前页设置侧滑菜单：第一页可滑出左菜单，最后一页可滑出右菜单，中间页只在屏幕边缘响应，
	 * 其余手势交给 viewPager
	 */
	public static void initSlidingMenu(int position, int count) {
		// With one page or none, both menus open from anywhere on the screen, since no pager swipe
		// competes with them.
		if (count <= 1) {
			ShanxiFragmentActivity.setModel(SlidingMenu.LEFT_RIGHT);
			ShanxiFragmentActivity.setTouchModle(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == 0) {
			ShanxiFragmentActivity.setModel(SlidingMenu.LEFT);
			ShanxiFragmentActivity.setTouchModle(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == count - 1) {
			ShanxiFragmentActivity.setModel(SlidingMenu.RIGHT);
			ShanxiFragmentActivity.setTouchModle(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			ShanxiFragmentActivity.setModel(SlidingMenu.LEFT_RIGHT);
			// A middle page, for example page 2 of 5, opens the menus only from the screen edges
			// and leaves swipes elsewhere to the pager.
			ShanxiFragmentActivity.setTouchModle(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}

	/**
	 * 返回：由推送直接打开（forstart）的页面先启动主界面
	 */
	public static void onBack(Activity activity) {
		// Only intents carrying forstart=true start the main screen first. Every path then
		// finishes the current activity.
		if (activity.getIntent().getBooleanExtra("forstart", false)) {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(activity.getApplicationContext(), ShanxiFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 25dp at density 1.5 gives 37.5 + 0.5 = 38.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设备标识（ANDROID_ID，取不到时用本机生成并保存的 UUID）
	 */
	public static String getLocaldeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("id", null);
			if (id == null) {
				// The fallback is a random UUID with its hyphens removed (32 hex characters). It
				// is saved so later calls return the same id.
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("id", id).commit();
			}
		}
		return id;
	}

	/** 全是数字 */
	public static boolean isQQ(String str) {
		// String.matches must match the whole string, so an empty string returns false here and in
		// the checks below.
		return str.matches("\\d+");
	}

	/** 全是字母 */
	public static boolean isABC(String str) {
		return str.matches("[a-zA-Z]+");
	}

	/** 手机号 */
	public static boolean isMobileNO(String str) {
		// Eleven digits: a 1, then 3 to 9, then nine more digits.
		return str.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String str) {
		return str.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 手机号或固定电话（可带区号） */
	public static boolean isPhone(String str) {
		// A landline is an optional area code (0 plus 2 or 3 digits, hyphen optional) followed by
		// 7 or 8 digits, for example 0123-4567890.
		return isMobileNO(str) || str.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/** 今天，与早晚报的 newstime 格式相同 */
	public static String ToDayToString() {
		return new SimpleDateFormat(PAPER_DATE).format(new Date());
	}

	/**
	 * 聊天时间线：今天 / 昨天 / 日期
	 */
	public static String Str2TimeLine(String time) {
		switch (MyDateUtil.getTimeline(time)) {
		case MyDateUtil.Time_line_Today:
			return "今天";
		case MyDateUtil.Time_line_YesterDay:
			return "昨天";
		default:
			String date = MyDateUtil.getDateStr(time, SERVER_TIME, "yyyy年MM月dd日");
			// When MyDateUtil cannot produce the date text, the raw server string is shown
			// instead.
			return date == null ? time : date;
		}
	}

	/**
	 * 服务器时间转成 yyyy-MM-dd，type 为 1 时带上时分
	 */
	public static String Str2yyyymmdd(String time, int type) {
		return MyDateUtil.getDateStr(time, SERVER_TIME, type == 1 ? "yyyy-MM-dd HH:mm"
				: "yyyy-MM-dd");
	}

	/**
	 * 早晚报日期转成日历样式，type 为 0 时带年份：2014年06月03日 星期二
	 */
	public static String StrCalender(String date, int type) {
		// Input that does not parse as yyyy-MM-dd is returned unchanged.
		Date d = MyDateUtil.getDate(date, PAPER_DATE);
		if (d == null) {
			return date;
		}
		// Locale.CHINA makes EEEE print Chinese weekday names whatever the device locale is.
		return new SimpleDateFormat(type == 0 ? "yyyy年MM月dd日 EEEE" : "MM月dd日 EEEE",
				Locale.CHINA).format(d);
	}

	/**
	 * 缓存大小（图片加载器的磁盘缓存和应用的图片缓存），统计失败返回 null
	 */
	public static String getCacheFileSize(Context context) {
		try {
			File disc = StorageUtils.getCacheDirectory(context);
			File images = Shanxi_Application.getApplication().ImageCache();
			long size = getFileSize(disc);
			// The app image cache is added only when it is not inside the loader's cache
			// directory, so nested files are not counted twice.
			if (!images.getAbsolutePath().startsWith(disc.getAbsolutePath())) {
				size += getFileSize(images);
			}
			return formatSize(size);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 清除缓存（在子线程调用）
	 */
	public static void clearCache(Context context) {
		// Clears the loader's memory and disc caches, then deletes whatever remains on disk, then
		// empties the in-memory ImageCache before deleting its directory contents.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		deleteFiles(StorageUtils.getCacheDirectory(context));
		Shanxi_Application.getApplication().ImageCache.clear();
		deleteFiles(Shanxi_Application.getApplication().ImageCache());
	}

	/**
	 * Recurses into directories. A directory that cannot be listed counts as 0 bytes.
	 */
	private static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/** 删除目录下的内容，保留目录本身 */
	private static void deleteFiles(File dir) {
		// Children are emptied before their own delete because File.delete fails on a non-empty
		// directory.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFiles(f);
				f.delete();
			}
		}
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 1536 bytes gives "1.50KB" and 2097152 bytes gives "2.00MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
	}

	/**
	 * 把 view 画成 bitmap（地图气泡）
	 */
	public static Bitmap convertByView(View view) {
		// UNSPECIFIED specs let the view take its wrap size. layout must follow measure, or draw
		// has no bounds. A measured width or height of 0 makes createBitmap throw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 下载图片到 file 并解码，失败返回 null
	 */
	public static Bitmap GetInternetImg(File file, String url, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A non-200 response returns null before the file is opened, so the file is not
			// touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			// decodeFile returns null when the downloaded bytes are not an image.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 应用图标的图片文件路径（分享时没有图片时使用）
	 */
	public static String getIconPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		// Falls back to internal storage when external storage is unavailable.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		File file = new File(dir, "share_icon.png");
		// The icon is written once. Later calls reuse the existing file without checking its
		// contents.
		if (!file.exists()) {
			try {
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
						context.getApplicationInfo().icon);
				FileOutputStream out = new FileOutputStream(file);
				icon.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * 图片加载器；deny 为 true 时（2G/3G 无图模式）不从网络下载图片
	 */
	public static ImageLoader imageLoader(boolean deny) {
		ImageLoader loader = ImageLoader.getInstance();
		// The deny setting lives on the singleton loader, so it applies to every later load
		// through it, not only to this caller.
		loader.denyNetworkDownloads(deny);
		return loader;
	}
}
