/*
 * Binder returned to clients that bind to LocationService, holding a reference to that service.
 */
package com.ixraria.service;

import android.os.Binder;

public final class LocationBinder extends Binder {
	final LocationService service;

	public LocationBinder(LocationService service) {
		this.service = service;
	}

}
