/*
 * Receives the splash timer's signal. Message code 4 calls enterMainScreen on the activity, and
 * every other code is ignored.
 */
package com.ixraria.base.activity;

import android.os.Handler;
import android.os.Message;

public final class AppsSplashHandler extends Handler {
	AppsSplashActivity activity;

	AppsSplashHandler(AppsSplashActivity splashActivity) {
		activity = splashActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.enterMainScreen();
			break;
		}

	}
}
