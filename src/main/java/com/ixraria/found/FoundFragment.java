/*
 * Lets the user post the stored position to a store-finder endpoint. onCreate reads longitude and
 * latitude from AppPreferences into strings, onCreateView inflates the layout and binds the views,
 * and a tap on the search button sends those two strings. Because the coordinates are read only in
 * onCreate, a search always sends the values saved when the fragment was created, not any later
 * ones.
 */
package com.ixraria.found;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.ui.HttpPostRequest;
import jsy.mk.cache.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class FoundFragment extends AppsRootFragment implements OnClickListener,
		HttpRequestListener {
	private TextView infoText;
	private TextView addressText;
	private Button searchButton;
	private ListView storeList;

	private View rootView;
	private Context activity;
	/**
	 * Set once in onCreate and sent unchanged by every search.
	 */
	private String longitude;
	private String latitude;

	/**
	 * Replaced by a new HttpPostRequest on every search tap.
	 */
	HttpRequest request;

	public void initData() {

	}

	public void initView(View v) {
		infoText = (TextView) v.findViewById(R.id.found_info);
		addressText = (TextView)v.findViewById(R.id.found_address);
		searchButton = (Button) v.findViewById(R.id.found_search_button);
		storeList = (ListView)v.findViewById(R.id.found_store_list);

		// Only the search button is bound. The other views are looked up here but not wired to any
		// handler.
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.found_search_button:
			request = new HttpPostRequest(super.hostActivity);
			Map<String, Object> map = new HashMap<String, Object>();
			// The server receives the keys "long" and "lat", holding the strings captured in
			// onCreate.
			map.put("long", longitude);
			map.put("lat", latitude);
			request.post(this, "http://www.storefinder.example/Home/Store/find", map);

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
        activity = super.getActivity();

        // AppPreferences is read only here, so onResume does not pick up a position saved later.
        longitude = String.valueOf(AppPreferences.getLon());
        latitude = String.valueOf(AppPreferences.getLat()); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.found_layout, container, false);
		// initView must run on the freshly inflated root, because it binds the click listener that
		// onClick depends on.
		initView(rootView);
		return rootView;
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String tag,
			String data) {
		
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String tag) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
