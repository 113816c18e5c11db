/*
 * Handles the confirmation for removing a saved item. The right button closes the fragment's
 * shared dialog and deletes the collectList entry at the captured position for the current user.
 * The left button only closes the dialog.
 */
package com.ixraria.member;

import com.ixraria.base.views.ButtonDialogListener;

final class MemberMyCollectDeleteDialogListener implements
		ButtonDialogListener {
	final MemberMyCollectFragment fragment;
	private final int position;

	MemberMyCollectDeleteDialogListener(MemberMyCollectFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void DialogRigtBTOnClick() {
		fragment.dialog.DialgCancel();
		fragment.deleteCollect(fragment.userId, fragment.collectList
				.get(position).getCollect_id());
	}

	@Override
	public final void callBack() {
	}

	@Override
	public final void DialogOneButton() {
	}

	@Override
	public final void DialogLeftBTOnClick() {
		fragment.dialog.DialgCancel();
	}
}
