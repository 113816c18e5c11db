/*
 * Handles the two-item photo dialog on the member info screen. The first item closes the dialog
 * and starts picking an existing image for the fragment. The second closes it and starts a photo
 * capture into the fragment's photoDir. The dialog's own callback only closes it.
 */
package com.ixraria.member;

import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.views.ItemsDialog;
import com.ixraria.base.views.ItemsDialogListener;

final class MemberBaseInfoPhotoDialogListener implements ItemsDialogListener {
	final MemberBaseInfoFragment fragment;
	private final ItemsDialog dialog;

	MemberBaseInfoPhotoDialogListener(MemberBaseInfoFragment fragment,
			ItemsDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void DialogItems1OnClick() {
		dialog.cancel();
		AppUtils.pickImage(fragment, 2);
	}

	@Override
	public final void DialogItems2OnClick() {
		dialog.cancel();
		AppUtils.makeAPhoto(fragment, fragment.photoDir,
				1);
	}

	@Override
	public final void callBack() {
		dialog.cancel();
	}
}
