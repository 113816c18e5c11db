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
		MemberCouponFragment fragment = this.fragment;
		String userId = this.fragment.userId;
		String getId = this.fragment.coupons[position]
				.getGet_id();
		int couponState = this.fragment.couponState;
		fragment.deleteCoupon(userId, getId);
	}
}
