/*
 * Dialog button handler that closes the payment result screen and also the booking screen, which
 * it reaches through BookingServiceActivity's static instance.
 */
package com.ixraria.wxapi;

import android.content.DialogInterface;

import com.ixraria.base.activity.BookingServiceActivity;

final class PayDialogClickListener implements DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;

	PayDialogClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
		BookingServiceActivity.instance.finish();
	}
}
