/*
 * Stand-in for the Baidu map SDK: the geocoding search object. The app only creates and destroys it.
 */
package com.baidu.mapapi.search.geocode;

public final class GeoCoder {

	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void destroy() {
		// Nothing is released here: destroy only sets this flag, as there are no searches or
		// listeners to stop.
		destroyed = true;
	}
}
