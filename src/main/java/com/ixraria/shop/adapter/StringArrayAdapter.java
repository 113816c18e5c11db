/*
 * Shows each string of a fixed array as one filter row, in array order. Row ids are the positions.
 */
package com.ixraria.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;

public final class StringArrayAdapter extends BaseAdapter{
	
	private Activity activity;
	private String[] items;
	
	public StringArrayAdapter(Activity activity, String[] items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The array must not be null.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled convertView is not reused.
		convertView = AppUtils.getInflaterView(activity, R.layout.item_filter4);
		
		TextView textView = (TextView) convertView.findViewById(R.id.class_name4);

		textView.setText(items[position]);
		
		return convertView;
	}

}
