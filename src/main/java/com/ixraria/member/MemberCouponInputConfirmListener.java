/*
 * Confirms the coupon search dialog. The typed text becomes the fragment's searchKey, a coupon
 * load starts with that key for the current user, and then the dialog closes.
 */
package com.ixraria.member;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class MemberCouponInputConfirmListener implements View.OnClickListener {
	final MemberCouponFragment fragment;
	private final EditText editText;
	private final Dialog dialog;

	MemberCouponInputConfirmListener(MemberCouponFragment fragment,
			EditText editText, Dialog dialog) {
		this.fragment = fragment;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.searchKey = editText
				.getText().toString();
		fragment.loadCoupons(fragment.userId,
				fragment.searchKey);
		dialog.cancel();
	}
}
