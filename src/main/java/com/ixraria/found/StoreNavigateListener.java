/*
 * Holds one store's latitude, longitude and address for its info window. On a tap it builds a geo
 * URI and launches an ACTION_VIEW intent through the owning fragment.
 */
package com.ixraria.found;

import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

// Opens the store's location in an external map app
final class StoreNavigateListener implements OnInfoWindowClickListener {
	final FoundMapFragment fragment;
	private final String shopLat;
	private final String shopLong;
	private final String shopAddr;
	
	

	StoreNavigateListener(FoundMapFragment fragment,
			String lat, String lng, String addr) {
		this.fragment = fragment;
		this.shopLat = lat;
		this.shopLong = lng;
		this.shopAddr = addr;
	}

	@Override
	public final void onInfoWindowClick() {
		// For example, lat "31.2", lng "121.4" and addr "X Road" give "geo:31.2,121.4?q=X Road".
		Uri mapUri = Uri.parse("geo:" + this.shopLat + ","
				+ this.shopLong + "?q=" + this.shopAddr);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
		// If no installed app handles the geo scheme, startActivity throws
		// ActivityNotFoundException.
		this.fragment.startActivity(mapIntent);
	}

}
