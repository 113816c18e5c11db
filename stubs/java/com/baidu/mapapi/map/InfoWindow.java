/*
 * Stand-in for the Baidu map SDK: a window shown above a point of the map; a tap on it calls its listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor bitmapDescriptor;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		if (bitmapDescriptor == null || position == null) {
			throw new IllegalArgumentException("an info window needs a picture and a position");
		}
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public LatLng getPosition() {
		return position;
	}
}
