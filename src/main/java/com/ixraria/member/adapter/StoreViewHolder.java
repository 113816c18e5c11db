/*
 * Holds the six child views of an item_member_store row; StoreAdapter.getView fills them after
 * inflation and keeps the holder as the row's tag.
 */
package com.ixraria.member.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StoreViewHolder {
	final StoreAdapter adapter;

	ImageView thumbnail;
	TextView storeId;
	TextView storeName;
	TextView intro;
	TextView address;
	TextView distance;

	StoreViewHolder(StoreAdapter adapter) {
		this.adapter = adapter;
	}
}
