/*
 * Callback that receives the id of the coupon whose claim button was tapped.
 */
package com.ixraria.homepage.adapter;

public interface CouponSelectListener {
	public void callBack(String id);
}
