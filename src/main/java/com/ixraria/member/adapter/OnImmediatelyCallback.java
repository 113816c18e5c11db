/*
 * Receives the coupon whose action button was tapped while its state was 0.
 */
package com.ixraria.member.adapter;

import com.ixraria.coupon.MemberCoupon;

public interface OnImmediatelyCallback {
	public void immediatelyUse(MemberCoupon coupon);
}
