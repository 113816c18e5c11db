/*
 * Single-method callback through which CouponAdapter passes a claimed coupon's id text.
 */
package com.ixraria.shop.adapter;

public interface TextCallback {
	public abstract void callBack(String param);
}
