/*
 * Shows a Baidu map with a marker and a tappable info window for the StoreInfo passed in the
 * "mapshop" argument, and keeps a my-location dot updated. onCreateView initialises the SDK,
 * inflates the MapView, configures a LocationClient with a LocationUpdateListener and then places
 * the markers. onStart and onStop turn the location layer and the client on and off, while
 * onPause, onResume and onDestroy forward to the MapView. LocationUpdateListener writes into this
 * fragment's baiduMap and myLocationData fields, so baiduMap must exist before any location fix
 * arrives. Tapping the info window hands off to StoreNavigateListener.
 */
package com.ixraria.found;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixraria.R;
import com.ixraria.coupon.StoreInfo;
import com.ixraria.base.fragment.AppsNormalFragment;

import java.util.ArrayList;
import java.util.List;

public class FoundMapFragment extends AppsNormalFragment {

	private View rootView;
	private StoreInfo shop;
	private List<StoreInfo> shops;

	private MapView mapView;
	private LocationClient locationClient;
	private LocationUpdateListener locationListener;
	/**
	 * Package-private so that LocationUpdateListener can push location data onto it.
	 */
	BaiduMap baiduMap;

	/**
	 * markers and infoWindows are filled in step by addMarkers, so index i in each list belongs to
	 * store i.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	MyLocationData myLocationData;
	ArrayList<InfoWindow> infoWindows = new ArrayList<InfoWindow>();
	private OverlayOptions overlayOptions;
	private Marker marker;
	private View markerView;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开地图页时注销定位监听并释放地图
		this.locationClient.unregisterLocationListener(this.locationListener);
		this.mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.mapView.onResume();
		showNavigationBar(false);
		hideOrShowTabbar(false);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so baiduMap and locationClient are already set at this
		// point.
		baiduMap.setMyLocationEnabled(true);
		// The guard avoids starting a client that is already running.
		if (!this.locationClient.isStarted()) {
			this.locationClient.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		this.baiduMap.setMyLocationEnabled(false);
		this.locationClient.stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Baidu SDK must be initialised before the layout containing the MapView is inflated.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		this.rootView = inflater.inflate(R.layout.found_map, container, false);
		
		Bundle bundle = getArguments();
		// The arguments must be present and hold a StoreInfo under "mapshop". If the arguments are
		// null, this line throws a NullPointerException.
		shop = (StoreInfo) bundle.getSerializable("mapshop");

		shops = new ArrayList<StoreInfo>();
		// The list holds a single element, so the loop in addMarkers runs once and the first info
		// window is this store's window.
		shops.add(shop);
		
		this.mapView = (MapView) this.rootView.findViewById(R.id.found_map);
		this.baiduMap = mapView.getMap();
		this.locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		this.locationListener = new LocationUpdateListener(this);
		this.locationClient.registerLocationListener(this.locationListener);
		LocationClientOption option = new LocationClientOption();
		// Asking for bd09ll coordinates keeps the fixes in the same coordinate system the map
		// draws in.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// Requests a fix about every 1000 ms, and each fix reaches LocationUpdateListener.
		option.setScanSpan(1000);
		option.setAddrType("all");

		this.locationClient.setLocOption(option);
		
		addMarkers(shops,inflater,container);

		return this.rootView;
	}
	

	// Adds a marker and an info window per store, centers the map on it and opens the first window
	private void addMarkers(List<StoreInfo> shops, LayoutInflater inflater, ViewGroup container) {
		for (int i = 0; i < shops.size(); i++) {
			String lat = shops.get(i).getStore_lat();
			String lng = shops.get(i).getStore_long();
			String addr = shops.get(i).getStore_addr();
			// The strings are parsed as floats. A non-numeric value throws NumberFormatException,
			// and a null value throws NullPointerException.
			LatLng latLng = new LatLng(Float.parseFloat(shops.get(i)
					.getStore_lat()),
					Float.parseFloat(shops.get(i).getStore_long()));
			
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromResource(R.drawable.location_icon);
			this.overlayOptions = new MarkerOptions().position(latLng)
					.icon(icon).zIndex(i + 1);
			this.marker = (Marker) this.baiduMap.addOverlay(this.overlayOptions);
			this.markers.add(marker);

			this.markerView = inflater.inflate(R.layout.map_window_info,
					container, false);

			TextView nameText = (TextView) markerView
					.findViewById(R.id.store_name);
			TextView addrText = (TextView) markerView
					.findViewById(R.id.store_addr);
			TextView shopId = (TextView) markerView.findViewById(R.id.shop_id);

			nameText.setText(shops.get(i).getStore_name());
			addrText.setText(shops.get(i).getStore_addr());

			shopId.setText(shops.get(i).getId());

			// The window image is a bitmap rendered from markerView, so its TextViews are a
			// snapshot. A tap anywhere on the window goes to the StoreNavigateListener, which
			// carries this store's lat, lng and address.
			InfoWindow infoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(this.markerView), latLng,
					-47, new StoreNavigateListener(this, lat, lng, addr));

			this.infoWindows.add(infoWindow);
			MapStatusUpdate mapStatusUdpate = MapStatusUpdateFactory
					.newLatLng(latLng);
			// The map is re-centred and zoomed to level 15 on every pass, so with several stores
			// the final view sits on the last store.
			this.baiduMap.setMapStatus(mapStatusUdpate);
			mapStatusUdpate = MapStatusUpdateFactory.zoomTo(15);
			this.baiduMap.setMapStatus(mapStatusUdpate);

		}
		// With an empty list, get(0) throws IndexOutOfBoundsException.
		this.baiduMap.showInfoWindow(this.infoWindows.get(0));
	}
}
