/*
 * Stand-in for the Baidu map SDK: a change of the map status (a new centre or a new zoom level).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target,
				zoom != null ? BaiduMap.clampZoom(zoom) : status.zoom);
	}
}
