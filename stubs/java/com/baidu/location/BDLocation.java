/*
 * Stand-in for the Baidu location SDK: one location fix (latitude, longitude, city).
 * Only what the app uses; written from the app's callers.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city == null ? "" : city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city of the fix, never null. */
	public String getCity() {
		return city;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + "," + city + "]";
	}
}
