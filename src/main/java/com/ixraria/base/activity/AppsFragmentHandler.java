/*
 * Passes every message to the activity's testTip, whatever its what code or payload.
 */
package com.ixraria.base.activity;

import android.os.Handler;
import android.os.Message;

final class AppsFragmentHandler extends Handler {
	final AppsFragmentActivity activity;

	AppsFragmentHandler(AppsFragmentActivity appsFragmentActivity) {
		this.activity = appsFragmentActivity;
	}

	public final void handleMessage(Message msg) {
		this.activity.testTip();
	}
}
