/*
 * Stand-in for the Baidu location SDK: the location client (a device).
 * Its fixes come from a setting, the system properties
 *   ixraria.location.lat   (default 23.13)
 *   ixraria.location.long  (default 113.26)
 *   ixraria.location.city  (default 广州市)
 * read at each fix. Fixes are delivered on the main looper: one after start(), one after each
 * requestLocation() while started, and then every scan span (when it is 1000 ms or more) until stop().
 * stop() may be called any number of times, from any thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

	public static final String PROP_LAT = "ixraria.location.lat";
	public static final String PROP_LONG = "ixraria.location.long";
	public static final String PROP_CITY = "ixraria.location.city";

	static final double DEFAULT_LAT = 23.13;
	static final double DEFAULT_LONG = 113.26;
	static final String DEFAULT_CITY = "广州市";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable periodicFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			int span = option.scanSpan;
			if (span >= 1000) {
				handler.postDelayed(this, span);
			}
		}
	};

	private final Runnable singleFix = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliver();
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(periodicFix);
	}

	public synchronized void stop() {
		started = false;
		handler.removeCallbacks(periodicFix);
		handler.removeCallbacks(singleFix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix; 0 when it will come, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(singleFix);
		return 0;
	}

	private void deliver() {
		BDLocation location = currentFix();
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	/** The fix the setting describes now. */
	static BDLocation currentFix() {
		// Fixes are built from system properties here, whereas the Baidu SDK locates the device;
		// the option's coordinate type and address setting never change the result.
		double lat = number(System.getProperty(PROP_LAT), DEFAULT_LAT);
		double lng = number(System.getProperty(PROP_LONG), DEFAULT_LONG);
		String city = System.getProperty(PROP_CITY);
		if (city == null || city.trim().length() == 0) {
			city = DEFAULT_CITY;
		}
		return new BDLocation(lat, lng, city);
	}

	private static double number(String text, double fallback) {
		if (text == null) {
			return fallback;
		}
		try {
			double value = Double.parseDouble(text.trim());
			return Double.isNaN(value) || Double.isInfinite(value) ? fallback : value;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
