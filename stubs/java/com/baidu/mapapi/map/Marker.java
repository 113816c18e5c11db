/*
 * Stand-in for the Baidu map SDK: a marker on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Position and icon are fixed once made here, whereas the SDK's Marker can be moved or given a new
 * icon after it is added.
 */
public final class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
		super(map, zIndex);
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
