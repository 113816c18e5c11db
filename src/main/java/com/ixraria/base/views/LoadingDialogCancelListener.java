/*
 * One no-argument callback, meant for a loading dialog's cancellation.
 */
package com.ixraria.base.views;

public  interface  LoadingDialogCancelListener{
	void onCancelLoadingDialog();
}
