/*
 * Receives a tapped coupon row's store id, coordinates, name and address.
 */
package com.ixraria.member.adapter;

public interface OnClickAddressListener {
	public void callBackToAddress(String storeId, String lon, String lat, String storeName, String address);
}
