/*
 * Stand-in for the Baidu map SDK: the map of a MapView. It keeps what the app puts on it
 * (markers, the device's position, centre and zoom, the shown info window) and has its MapView draw it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay(this);
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		mapView.invalidate();
		return overlay;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		mapStatus = update.applyTo(mapStatus);
		mapView.requestLayout();
		mapView.invalidate();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Shows the window in the map view, replacing the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		if (window == null) {
			return;
		}
		infoWindow = window;
		mapView.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		mapView.showInfoWindow(null);
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
