/*
 * Receives fixes from the location client that LocationService registers, and stores each one
 * twice: as strings on the shared default UserLocation, and as floats plus the city name in
 * AppPreferences.
 */
package com.ixraria.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixraria.model.UserLocation;

import jsy.mk.cache.AppPreferences;

public final class LocationListener implements BDLocationListener {
	final LocationService service;

	public LocationListener(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Receive Location
		if (location != null) {
			UserLocation userLocation = UserLocation.defaultLocation();
			userLocation.setUserLocation(location.getLatitude() + "", location.getLongitude() + "");
			// The float cast keeps about seven significant digits, so the stored coordinates are
			// coarser than the double fix.
			AppPreferences.putLat((float) (location.getLatitude()));
			AppPreferences.putLon((float) (location.getLongitude()));
			AppPreferences.putPositionCity(location.getCity());
		}
	}

	public void onReceivePoi(BDLocation location) {

	}

}
