/* Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of marked items sharing one marker drawable. A tap
 * at a point (onTap(GeoPoint, MapView)) picks the nearest item within about 100 m and calls onTap(index). */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final ArrayList<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(List<T> list) {
		items.addAll(list);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		int best = -1;
		// The hit test here is a fixed distance in micro-degrees, unlike the SDK, which picks the
		// item whose marker the tap lands on.
		long bestD = 1000L * 1000L; // (1000 微度)^2，约 100 米
		for (int i = 0; i < items.size(); i++) {
			long dLat = items.get(i).getPoint().getLatitudeE6() - pt.getLatitudeE6();
			long dLon = items.get(i).getPoint().getLongitudeE6() - pt.getLongitudeE6();
			if (dLat * dLat + dLon * dLon <= bestD) {
				bestD = dLat * dLat + dLon * dLon;
				best = i;
			}
		}
		return best >= 0 && onTap(best);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
