/*
 * Runs a once-per-second countdown on the register screen's send-code button. It re-posts the same
 * message through the fragment's handler, and the fragment's countdown field is the counter shared
 * between ticks.
 */
package com.ixraria.member;

import android.os.Handler;
import android.os.Message;

import com.ixraria.R;

final class MemberRegisterCountdownHandler extends Handler {
	final MemberRegisterFragment fragment;

	MemberRegisterCountdownHandler(MemberRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MemberRegisterFragment.sendCodeWhat:
			fragment.sendCodeButton
					.setBackgroundResource(R.drawable.cant_get_verify_code_btn);
			// At zero the button is enabled again with the retry text and its normal background,
			// the counter is reset to 60 for the next send, and pending ticks are removed, which
			// ends the loop.
			if (fragment.countdown == 0) {
				fragment.sendCodeButton.setEnabled(true);
				fragment.sendCodeButton
						.setText(fragment.context
								.getString(R.string.get_verification_code_again));
				fragment.sendCodeButton
						.setBackgroundResource(R.drawable.get_verify_code_btn);
				fragment.countdown = 60;
				fragment.handler.removeMessages(MemberRegisterFragment.sendCodeWhat);
			} else {
				// The counter is decremented before it is shown, so starting from 60 the button
				// reads 59 down to 0, and the next message then re-enables it.
				fragment.countdown--;
				fragment.sendCodeButton.setText(fragment.countdown + ""
						+ fragment.context.getString(R.string.verification_code_remaining_time));
				fragment.handler.sendEmptyMessageDelayed(MemberRegisterFragment.sendCodeWhat, 1000L);
			}
		}
	}
}
