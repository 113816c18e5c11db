/*
 * Stand-in for the Baidu map SDK: the options of a marker (position, icon, z-index), set in a chain.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;

	public MarkerOptions position(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		if (icon == null) {
			throw new IllegalArgumentException("marker's icon can not be null");
		}
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		if (position == null || icon == null) {
			throw new IllegalStateException("a marker needs a position and an icon");
		}
		return new Marker(map, position, icon, zIndex);
	}
}
