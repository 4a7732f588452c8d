/* Stand-in for the Baidu search SDK's MKSearch: poiSearchNearBy searches the place file stubs/baidu-places.json
 * (read relative to the working directory, else the classpath resource /baidu-places.json) for places whose
 * name or type matches the key within the radius, nearest first, at most the page capacity, and answers
 * onGetPoiResult(result, 0, 0) on the main thread; nothing found gives (null, 0, 100), no place file (null, 0, 1). */
package com.baidu.mapapi.search;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Answers nearby place searches offline from a local place list, read once and then cached,
 * whereas Baidu's MKSearch sends the query to its online service; as with Baidu's, poiSearchNearBy
 * only queues the search and the places arrive later through the listener, so its return of 0 says
 * nothing about what was found.
 */
public class MKSearch {

	/** 没有找到结果 */
	private static final int ERROR_NOT_FOUND = 100;
	/** 地点数据不可用 */
	private static final int ERROR_NO_DATA = 1;

	private static int pageCapacity = 10;
	private static JSONArray places;

	private MKSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** 每次结果最多几条 */
	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	/** 以 center 为圆心、radius 米内按关键字搜索 */
	public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
		MKPoiResult result = null;
		int error = 0;
		JSONArray all = places();
		if (all == null) {
			error = ERROR_NO_DATA;
		} else {
			ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.optJSONObject(i);
				String name = o.optString("name");
				String type = o.optString("type");
				if (!(name.contains(key) || type.contains(key) || (type.length() > 0 && key.contains(type))))
					continue;
				GeoPoint pt = new GeoPoint(o.optInt("lat"), o.optInt("lon"));
				if (distance(center, pt) > radius)
					continue;
				MKPoiInfo info = new MKPoiInfo();
				info.name = name;
				info.address = o.optString("address");
				info.phoneNum = o.optString("phone");
				info.pt = pt;
				found.add(info);
			}
			Collections.sort(found, new Comparator<MKPoiInfo>() {
				public int compare(MKPoiInfo a, MKPoiInfo b) {
					return Double.compare(distance(center, a.pt), distance(center, b.pt));
				}
			});
			while (found.size() > pageCapacity)
				found.remove(found.size() - 1);
			if (found.isEmpty())
				error = ERROR_NOT_FOUND;
			else
				result = new MKPoiResult(found);
		}
		final MKPoiResult r = result;
		final int e = error;
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onGetPoiResult(r, 0, e);
			}
		});
		return 0;
	}

	/** 两点间距离（米） */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static synchronized JSONArray places() {
		if (places == null) {
			try {
				File f = new File("stubs/baidu-places.json");
				InputStream in = f.exists() ? new FileInputStream(f) : MKSearch.class.getResourceAsStream("/baidu-places.json");
				if (in == null)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				in.close();
				places = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return places;
	}
}
