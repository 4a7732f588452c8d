/*
 * Process-wide singleton. onCreate stores the instance for the static getApplication, sets the
 * default city id, and creates the main-thread handler, the bitmap map and a three-thread image
 * pool. It also sets up the image loader, crash handling and the network service, and starts push
 * only when the preference allows it. Other classes then share login, site, config, city and flag
 * state through getters and setters, which take no lock except getDb. Preference-backed values
 * such as the city text and the first-open flag go through helper objects created on each call.
 */
package com.fenvatro.config;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.dorrilin.tongchuan.FinalClass;
import com.dorrilin.tongchuan.MySharedPreference;
import com.dorrilin.tongchuan.R;
import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.bean.CityBean;
import com.fenvatro.bean.ConfigBean;
import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.SiteInfo;
import com.fenvatro.db.DbHelper;
import com.fenvatro.pullcrash.CrashHandler;
import com.fenvatro.push.NetService;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fenvatro.seltavio.tools.NetWorkType;

/**
 * 全局 Application：数据库、当前用户、站点、服务器配置、图片缓存目录等进程内共享状态。
 */
public class Shanxi_Application extends Application {
	/**
	 * Set in onCreate; getApplication returns null before that.
	 */
	private static Shanxi_Application instance;
	private SQLiteDatabase db;
	private Handler mainHandler;
	private LoginBean mLoginBean;
	private SiteInfo siteInfo;
	private ConfigBean config;
	private CityBean city;
	/**
	 * These flags live only in memory, so they return to these defaults every time the process
	 * starts.
	 */
	private boolean isDesCode = false;
	private boolean isImg = true;
	private boolean rss = false;
	/**
	 * Server address; only a non-empty value passed to setUrl replaces it.
	 */
	private String url = UrlAddr.ServerAdd;
	private String loadImg;
	private LocationData mLocationData;
	private ExecutorService imageLoadThreadPool;

	/** 通讯录中被点击的联系人 */
	public AddressBookInfo info;
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, and the
	 * concurrent map can be used from several loader threads at once.
	 */
	public Map<String, SoftReference<Bitmap>> ImageCache;
	public BMapManager mBMapManager = null;

	public static Shanxi_Application getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything started below that calls getApplication sees this instance.
		instance = this;
		FinalClass.cityid = getString(R.string.city_id);
		mainHandler = new Handler(Looper.getMainLooper());
		ImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		// At most three image loads run at once; further tasks wait in the pool's queue.
		imageLoadThreadPool = Executors.newFixedThreadPool(3);
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).build());
		new CrashHandler().initCH(this);
		startService(new Intent(this, NetService.class)); // 2G/3G 下提示切换无图模式
		// The push preference is read once per process start, so changing it takes effect on the
		// next launch.
		if (new SharedPreferencesHelper(this).getPush()) {
			JPushInterface.init(this);
		}
	}

	/**
	 * Opened lazily on first use; synchronized so that two threads cannot each open their own
	 * database.
	 */
	public synchronized SQLiteDatabase getDb() {
		if (db == null) {
			db = new DbHelper(this).getWritableDatabase();
		}
		return db;
	}

	/** 任意线程都可调用 */
	public void ShowToast(final String msg) {
		// Posting to the main looper lets worker threads show a Toast, which needs a thread with a
		// looper.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Shanxi_Application.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean checkNetwork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the info is null, and this is reported as offline.
		return info != null && info.isConnected();
	}

	/** 2G/3G 网络下并且设置了无图模式 */
	public boolean get23GNetWork() {
		int type = NetWorkType.getAPNType(this);
		return new SharedPreferencesHelper(this).getNetWork() && type != -1 && type != 3;
	}

	public String getConnectWifiSsid() {
		WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		// Returns an empty string rather than null when there is no connection info or no SSID.
		return wifi == null || wifi.getSSID() == null ? "" : wifi.getSSID();
	}

	/** 本机在当前 wifi 下的 IP */
	public String getIp() throws JSONException {
		int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public LoginBean getmLoginBean() {
		return mLoginBean;
	}

	public void setmLoginBean(LoginBean mLoginBean) {
		this.mLoginBean = mLoginBean;
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

	public ConfigBean getConfig() {
		return config;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public int getVersion() {
		try {
			// Reads versionCode from the installed package; if the package is not found it gives
			// 0, and getVersionName gives an empty string.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/** true：还没看过引导页 */
	public boolean getOpenTime() {
		return new MySharedPreference(this).getData();
	}

	public void setOpenTime() {
		// Stores false, so getOpenTime reports the guide as seen from then on.
		new MySharedPreference(this).putData(false);
	}

	public boolean getISDesCode() {
		return isDesCode;
	}

	public void setISDesCode(boolean isDesCode) {
		this.isDesCode = isDesCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// Null or empty input is ignored and the previous address is kept.
		if (url != null && url.length() > 0)
			this.url = url;
	}

	public boolean getIsImg() {
		return isImg;
	}

	public void setIsImg(boolean isImg) {
		this.isImg = isImg;
	}

	public void setLoadImg(String loadImg) {
		this.loadImg = loadImg;
	}

	/** 分享页面所在的主机名（不带 http://） */
	public String getShareUrl() {
		return android.net.Uri.parse(url).getAuthority();
	}

	public String getCityInfo() {
		// Read from and written to preferences on every call, so this value survives restarts,
		// unlike the in-memory city field.
		return new SharedPreferencesHelper(this).getCity();
	}

	public void setCityInfo(String cityInfo) {
		new SharedPreferencesHelper(this).setCity(cityInfo);
	}

	public CityBean getCity() {
		return city;
	}

	public void setCity(CityBean city) {
		this.city = city;
	}

	public boolean getRss() {
		return rss;
	}

	public void setRss(boolean rss) {
		this.rss = rss;
	}

	public LocationData getmLocationData() {
		return mLocationData;
	}

	public void setmLocationData(LocationData mLocationData) {
		this.mLocationData = mLocationData;
	}

	public ExecutorService getImageLoadThreadPool() {
		return imageLoadThreadPool;
	}

	/** 图片缓存目录 */
	public File ImageCache() {
		return dir(new File(getCacheDir(), "images"));
	}

	/** 用户保存图片的目录 */
	public File ImageDownload() {
		return dir(new File(getExternalFilesDir(null), "download"));
	}

	/** 录音文件目录 */
	public File AdCachesdfg() {
		return dir(new File(getExternalFilesDir(null), "audio"));
	}

	/**
	 * mkdirs also creates missing parent folders; the File is returned whether or not anything was
	 * created, for example when the folder already exists.
	 */
	private static File dir(File f) {
		f.mkdirs();
		return f;
	}

	/**
	 * Map SDK listener: a network-state error shows a short toast through the application
	 * instance, and permission results are ignored.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			getApplication().ShowToast("网络出错");
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
