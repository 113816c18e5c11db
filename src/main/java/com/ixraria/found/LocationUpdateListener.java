/*
 * Turns each location fix into MyLocationData with a fixed accuracy of 500, stores it in the
 * fragment's myLocationData field and passes it to the fragment's map to move the my-location dot.
 */
package com.ixraria.found;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

final class LocationUpdateListener implements BDLocationListener {
	LocationUpdateListener(FoundMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		this.fragment.myLocationData = new MyLocationData.Builder()
				.accuracy(500).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		this.fragment.baiduMap.setMyLocationData(this.fragment.myLocationData);
	}

	final FoundMapFragment fragment;
}
