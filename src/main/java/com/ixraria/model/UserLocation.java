/*
 * Process-wide holder for a latitude and longitude kept as strings, created on the first
 * defaultLocation call.
 */
package com.ixraria.model;

/**
 * 用户位置
 */
public final class UserLocation {

	private static UserLocation instance;
	private String latitude;
	private String longitude;

	/**
	 * 获取单例类
	 * 
	 * @return
	 */
	public static UserLocation defaultLocation() {
		synchronized ("AppsLocation") {
			if (instance == null) {
				instance = new UserLocation();
			}
		}
		return instance;
	}

	/**
	 * 构造方法
	 */
	private UserLocation() {

	}

	/**
	 * 获得用户位置
	 * 
	 * @return
	 */
	public final String[] getUserLocation() {
		// A new array on each call, latitude first and longitude second; both are null until
		// setUserLocation runs.
		String[] result = new String[] { latitude, longitude };
		return result;
	}

	/**
	 * 设置用户位置
	 * 
	 * @param latitude
	 *            用户位置纬度
	 * @param longitude
	 *            用户位置经度
	 * 
	 */
	public final void setUserLocation(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
