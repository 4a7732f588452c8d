/* Stand-in for the Baidu map SDK's MyLocationOverlay: the "my position" layer; holds its data and compass flag. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableCompass() {
		compass = true;
	}

	public boolean isCompassEnabled() {
		return compass;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getData() {
		return data;
	}
}
