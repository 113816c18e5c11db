/*
 * Closes the given coupon dialog when its cancel control is clicked, without touching the
 * fragment's coupon state.
 */
package com.ixraria.member;

import android.app.Dialog;
import android.view.View;

final class MemberCouponCancelListener implements View.OnClickListener {
	final MemberCouponFragment fragment;
	private final Dialog dialog;

	MemberCouponCancelListener(MemberCouponFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
