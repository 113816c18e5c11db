/*
 * Handles the logout confirmation. The right button, single-button and callback paths all only
 * close the dialog. The left button closes it, clears the logged-in flag and the stored user id in
 * AppPreferences, and pops the settings page off rootFragment.
 */
package com.ixraria.member;

import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.ButtonDialogListener;

import jsy.mk.cache.AppPreferences;

final class MemberSetLogoutDialogListener implements ButtonDialogListener {
	final MemberSetFragment fragment;
	private final ButtonDialog dialog;

	MemberSetLogoutDialogListener(MemberSetFragment fragment,
			ButtonDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public final void callBack() {
		dialog.DialgCancel();
	}

	@Override
	public final void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public final void DialogLeftBTOnClick() {
		dialog.DialgCancel();
		AppPreferences.putIsLogin(false);
		AppPreferences.putUserID("");
		fragment.rootFragment.pop();
	}
}
