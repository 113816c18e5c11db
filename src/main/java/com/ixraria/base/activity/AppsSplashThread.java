/*
 * Delays the splash screen: it sleeps one second, then posts message 4 so AppsSplashHandler opens
 * the main screen.
 */
package com.ixraria.base.activity;

final class AppsSplashThread extends Thread {
	final AppsSplashActivity activity;

	AppsSplashThread(AppsSplashActivity appsSplashActivity) {
		this.activity = appsSplashActivity;
	}

	public final void run() {
		try {
			Thread.sleep(1000);
			activity.splashHandler.sendEmptyMessage(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
