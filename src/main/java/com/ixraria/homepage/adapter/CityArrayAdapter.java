/*
 * Shows an array of cities as plain text rows, one row per city holding its name.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.City;

public final class CityArrayAdapter extends BaseAdapter {
	private Activity activity;
	private City[] cities;

	public CityArrayAdapter(City[] cities, Activity activity) {
		this.cities = cities;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null array counts as empty, so the list shows no rows instead of failing.
		return cities == null ? 0 : cities.length;
	}

	@Override
	public final Object getItem(int position) {
		return cities[position];
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is never reused.
		View inflaterView = AppUtils.getInflaterView(activity,
				R.layout.simple_text);
		TextView text = (TextView) inflaterView
				.findViewById(R.id.simpleTextTV);
		text.setText(cities[position].getName());
		return inflaterView;
	}
}
