/*
 * Stand-in for the Baidu map SDK: where the map looks (centre and zoom level).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only the centre and zoom; the SDK's MapStatus also carries rotate and overlook.
 */
public final class MapStatus {

	/** The centre of the map; null until something sets it. */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "MapStatus[target=" + target + ", zoom=" + zoom + "]";
	}
}
