/*
 * Callback that receives the store id of a coupon whose store name was tapped.
 */
package com.ixraria.homepage.adapter;

public interface StoreClickListener {
	public void callBackToStore(String id);
}
