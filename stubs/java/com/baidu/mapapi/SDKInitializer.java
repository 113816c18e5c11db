/*
 * Stand-in for the Baidu map SDK: its one-time set-up. It keeps the application context,
 * from which BitmapDescriptorFactory.fromResource reads its pictures.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

	private static volatile Context appContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			appContext = app != null ? app : context;
		}
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return appContext;
	}
}
