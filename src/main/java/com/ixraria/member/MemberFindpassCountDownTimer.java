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
		fragment.sendCodeButton.setText(fragment.context
				.getString(R.string.get_verification_code));
		fragment.sendCodeButton.setClickable(true);
		fragment.sendCodeButton.setBackgroundColor(Color.CYAN);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		fragment.sendCodeButton.setBackgroundColor(Color.BLUE);
		fragment.sendCodeButton.setClickable(false);
		fragment.sendCodeButton.setText(millisUntilFinished / 1000
				+ fragment.context
						.getString(R.string.verification_code_remaining_time));
	}
}
