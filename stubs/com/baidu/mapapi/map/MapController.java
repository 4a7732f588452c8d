/* Stand-in for the Baidu map SDK's MapController: holds the map's centre, zoom and click flag. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private GeoPoint center;
	private float zoom = 12;
	private boolean clickEnabled;

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}

	/** 移动地图中心 */
	public void animateTo(GeoPoint point) {
		// This sets the centre at once, whereas the SDK animates the move.
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
