/*
 * Reacts to a tap in the fragment's city list by showing the chosen name in a short toast, storing
 * it as the user's city and then popping back through the root fragment.
 */
package com.ixraria.homepage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixraria.coupon.CityItem;

import jsy.mk.cache.AppPreferences;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final HomePageCityFragment fragment;

	CityItemClickListener(HomePageCityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(
				fragment.hostActivity,
				((CityItem) fragment.cityAdapter
						.getItem(position)).getName(), Toast.LENGTH_SHORT)
				.show();
		// The stored name is the one the toast showed, since both read the adapter item at the
		// tapped position.
		AppPreferences.putUserCity(((CityItem) fragment.cityAdapter
				.getItem(position)).getName());
		fragment.rootFragment.pop();
	}
}
