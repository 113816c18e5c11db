/*
 * Receives the text relayed when a coupon row's store name is tapped.
 */
package com.ixraria.member.adapter;

public interface OnClickStoreListener {
	public void callBackToStore(String storeName);
}
