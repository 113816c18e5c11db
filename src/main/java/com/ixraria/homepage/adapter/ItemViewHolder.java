/*
 * Holds the text view of one area row, stored as its tag by HeaderedListAdapter.
 */
package com.ixraria.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

final class ItemViewHolder {

	final HeaderedListAdapter adapter;
	TextView text;

	ItemViewHolder(HeaderedListAdapter adapter, View view) {
		this.adapter = adapter;
		text = (TextView) view.findViewById(R.id.select_one_level);
	}
}
