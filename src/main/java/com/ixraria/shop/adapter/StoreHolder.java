/*
 * Holds the views of one store row, found once when the row is inflated and reused through the
 * row's tag.
 */
package com.ixraria.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.R;

final class StoreHolder {
	
	final StoreAdapter adapter;
	ImageView thumbView;
	TextView idView;
	TextView nameView;
	TextView introView;
	TextView addrView;
	TextView distanceView;
	
	/**
	 * convertView must come from a layout that has these ids, or the matching fields stay null.
	 */
	StoreHolder(StoreAdapter adapter, View convertView ){
		this.adapter = adapter;
		this.thumbView = (ImageView) convertView.findViewById(R.id.item_pro_thumb);
		this.idView = (TextView) convertView.findViewById(R.id.item_pro_id);
		this.nameView = (TextView) convertView.findViewById(R.id.item_pro_name);
		this.introView = (TextView) convertView.findViewById(R.id.item_pro_intro);
		this.addrView = (TextView) convertView.findViewById(R.id.item_pro_addr);
		this.distanceView = (TextView) convertView.findViewById(R.id.item_pro_distance);
		

	}
}
