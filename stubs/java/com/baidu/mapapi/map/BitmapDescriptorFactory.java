/*
 * Stand-in for the Baidu map SDK: makes BitmapDescriptors. Resources are read with the context
 * given to SDKInitializer (or the MapView's own, when drawn).
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		if (view == null) {
			throw new IllegalArgumentException("view is null");
		}
		return new BitmapDescriptor(0, view);
	}
}
