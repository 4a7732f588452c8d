/* Stand-in for the Baidu map SDK's MapView: a plain view (a map-coloured area, no tiles) that holds its
 * MapController and overlay list and keeps centre and zoom across onSaveInstanceState/onRestoreInstanceState. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDE8DC);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** 图层变化后重画 */
	public void refresh() {
		invalidate();
	}

	/**
	 * The body is empty here, unlike the SDK's MapView, whose onPause and onResume pause and
	 * resume map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (controller.getCenter() != null) {
			outState.putInt("mapview_lat", controller.getCenter().getLatitudeE6());
			outState.putInt("mapview_lon", controller.getCenter().getLongitudeE6());
		}
		outState.putFloat("mapview_zoom", controller.getZoom());
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("mapview_lat"))
			controller.animateTo(new GeoPoint(state.getInt("mapview_lat"), state.getInt("mapview_lon")));
		controller.setZoom(state.getFloat("mapview_zoom", controller.getZoom()));
	}
}
