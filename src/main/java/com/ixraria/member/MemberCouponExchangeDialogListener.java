/*
 * Answers the two-button confirmation shown for one coupon. The left button only closes the
 * dialog. The right button closes it and asks the fragment to delete the coupon at the position
 * captured when the dialog was built, for the current user.
 */
package com.ixraria.member;

import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.ButtonDialogListener;

final class MemberCouponExchangeDialogListener implements ButtonDialogListener {
	final MemberCouponFragment fragment;
	private final ButtonDialog dialog;
	private final int position;

	MemberCouponExchangeDialogListener(MemberCouponFragment fragment,
			ButtonDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void DialogLeftBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public final void callBack() {
	}

	@Override
	public final void DialogOneButton() {
	}

	@Override
	public final void DialogRigtBTOnClick() {
		dialog.DialgCancel();
		fragment.deleteCoupon(fragment.userId, fragment.coupons[position]
				.getGet_id());
	}
}
