/*
 * Dialog button callbacks that close the owning AppsFragmentActivity. The single-button path
 * cancels the activity's tipDialog first; callBack finishes without touching the dialog.
 */
package com.ixraria.base.activity;

import com.ixraria.base.views.ButtonDialogListener;

final class AppsFragmentDialogListener implements ButtonDialogListener {
	final AppsFragmentActivity activity;

	AppsFragmentDialogListener(AppsFragmentActivity appsFragmentActivity) {
		this.activity = appsFragmentActivity;
	}

	public final void DialogLeftBTOnClick() {

	}

	public final void DialogOneButton() {
		this.activity.tipDialog.DialgCancel();
		this.activity.finish();
	}

	public final void DialogRigtBTOnClick() {

	}

	public final void callBack() {
		this.activity.finish();
	}

}
