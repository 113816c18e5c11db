/*
 * Forwards a tap on a usable coupon's action button to the adapter's immediatelyCallback with the
 * coupon bound at creation and logs it; with no callback set the tap does nothing.
 */
package com.ixraria.member.adapter;

import android.view.View;

import com.ixraria.coupon.MemberCoupon;
import jsy.mk.util.LogUtils;

final class CouponUseClickListener implements View.OnClickListener {
	MemberCoupon coupon;
	final CouponAdapter adapter;

	CouponUseClickListener(CouponAdapter adapter, MemberCoupon coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		if (adapter.immediatelyCallback != null) {
			adapter.immediatelyCallback.immediatelyUse(coupon);
			LogUtils.debug(adapter.getClass(), "" + "mHmemberCoupon=" + coupon);
		}
	}
}
