/* Stand-in for the Baidu location SDK's LocationClient. While started it hands a fix to the registered listeners
 * on the main thread: at start(), at each requestLocation() and then every scan span (>= 1000 ms) until stop().
 * The fix comes from System properties (set by a test or with -D on the start command)
 *   baidu.location.latitude, baidu.location.longitude (degrees), baidu.location.address, baidu.location.city
 * or, when no latitude is set, from the platform's last known location (no address or city); otherwise null. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 请求一次定位；未 start 时不定位，返回 1 */
	public int requestLocation() {
		if (!started)
			return 1;
		handler.post(new Runnable() {
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		if (!started)
			return;
		BDLocation location = currentLocation();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			// 监听器里可能已经 stop()
			if (!started)
				return;
			l.onReceiveLocation(location);
		}
	}

	private BDLocation currentLocation() {
		String lat = System.getProperty("baidu.location.latitude");
		if (lat != null) {
			return new BDLocation(Double.parseDouble(lat), Double.parseDouble(System.getProperty("baidu.location.longitude", "0")),
					System.getProperty("baidu.location.address"), System.getProperty("baidu.location.city"));
		}
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
			// 没有定位权限
		}
		return best == null ? null : new BDLocation(best.getLatitude(), best.getLongitude(), null, null);
	}
}
