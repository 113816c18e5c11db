/*
 * Shows an array of strings as plain text rows, one per entry, in array order.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;

public final class StringArrayAdapter extends BaseAdapter {
	private Activity activity;
	private String[] items;

	public StringArrayAdapter(Activity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// The array must be non-null; its length is the row count.
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so row 2 has id 2.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView; the text view is looked up by a
		// numeric resource id.
		View inflaterView = AppUtils.getInflaterView(activity,
				R.layout.simple_text_for_sort);
		TextView text = (TextView) inflaterView
				.findViewById(2131361970);
		text.setText(items[position]);
		return inflaterView;
	}
}
