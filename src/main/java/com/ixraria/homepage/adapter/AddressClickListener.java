/*
 * Callback that receives one store's id, coordinates, name and address as strings.
 */
package com.ixraria.homepage.adapter;

public interface AddressClickListener {
	public void callBackToAddress(String storeId, String longitude, String latitude, String storeName, String address);
}
