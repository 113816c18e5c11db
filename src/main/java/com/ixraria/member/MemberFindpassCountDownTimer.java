/*
 * Runs the resend wait on the find-password screen's get-code button. Each tick turns the button
 * blue, blocks clicks and shows the whole seconds left. On finish it restores the prompt text,
 * allows clicks again and turns the button cyan.
 */
package com.ixraria.member;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.ixraria.R;

final class MemberFindpassCountDownTimer extends CountDownTimer {
	final MemberFindpassFragment fragment;

	public MemberFindpassCountDownTimer(MemberFindpassFragment fragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {
		fragment.buttonGet.setText(fragment.context
				.getString(R.string.get_verification_code));
		fragment.buttonGet.setClickable(true);
		fragment.buttonGet.setBackgroundColor(Color.CYAN);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		fragment.buttonGet.setBackgroundColor(Color.BLUE);
		fragment.buttonGet.setClickable(false);
		// Seconds are truncated, so 4999 ms left shows 4.
		fragment.buttonGet.setText(millisUntilFinished / 1000
				+ fragment.context
						.getString(R.string.verification_code_remaining_time));
	}
}
