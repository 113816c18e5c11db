/*
 * Runs location updates in a service. onCreate initialises the map SDK and starts a
 * StopServiceTask that calls onDestroy after about fifteen seconds. Each onStartCommand replaces
 * the location client and geocoder with new ones that report to the single LocationListener field.
 * onDestroy stops the client and destroys the geocoder. Binding returns a LocationBinder, but
 * updates begin only once the service is started.
 */
package com.ixraria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCoder;

/**
 * 定位服务
 */
public final class LocationService extends Service {

	LocationClient locationClient;
	private LocationBinder binder = new LocationBinder(this);
	private GeoCoder geoCoder;

	public LocationListener locationListener = new LocationListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The SDK is initialised with the application context before onStartCommand creates any
		// GeoCoder or client.
		SDKInitializer.initialize(getApplicationContext());

		new Thread(new StopServiceTask(this)).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 服务已在运行时再次启动：先停掉上一次的定位客户端和 geoCoder，onDestroy 只停最后一个
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		geoCoder = GeoCoder.newInstance();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		// A scan span of 5000 ms requests a fix every five seconds, and address lookup is enabled
		// so the listener's getCity can be filled.
		option.setScanSpan(5 * 1000);
		locationClient.setLocOption(option);
		locationClient.start();

		locationClient.requestLocation();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
