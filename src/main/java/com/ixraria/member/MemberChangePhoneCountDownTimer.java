/*
 * Drives the get-code label on the change-phone screen while the user waits to resend. On every
 * tick it makes the label unclickable and shows the whole seconds left. On finish it restores the
 * prompt text, makes the label clickable again and puts back its normal background.
 */
package com.ixraria.member;

import android.os.CountDownTimer;

import com.ixraria.R;

final class MemberChangePhoneCountDownTimer extends CountDownTimer {
	final MemberChangePhone phoneFragment;

	public MemberChangePhoneCountDownTimer(MemberChangePhone phoneFragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.phoneFragment = phoneFragment;
	}

	@Override
	public final void onFinish() {
		phoneFragment.getCodeText.setText(phoneFragment.activity
				.getString(R.string.get_verification_code));
		phoneFragment.getCodeText.setClickable(true);
		phoneFragment.getCodeText.setBackgroundResource(R.drawable.get_verify_code_btn);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		phoneFragment.getCodeText.setClickable(false);
		// Integer division drops the fraction, so 59500 ms left is shown as 59.
		phoneFragment.getCodeText.setText(millisUntilFinished / 1000
				+ phoneFragment.activity
						.getString(R.string.verification_code_remaining_time));
	}
}
