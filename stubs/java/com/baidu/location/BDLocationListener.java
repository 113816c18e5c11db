/*
 * Stand-in for the Baidu location SDK: the callback a LocationClient hands each fix to.
 * Only what the app uses; written from the app's callers.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** Called on the main thread with each location fix. */
	void onReceiveLocation(BDLocation location);
}
