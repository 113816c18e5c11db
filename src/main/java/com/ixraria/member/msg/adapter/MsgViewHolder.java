/*
 * Caches the four text views of one push-message row, looked up by id once when the row is
 * inflated, so recycled rows skip repeated lookups.
 */
package com.ixraria.member.msg.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

final class MsgViewHolder {
	final MsgAdapter adapter;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	TextView arrowView;

	MsgViewHolder(MsgAdapter adapter, View view) {
		this.adapter = adapter;
		titleView = (TextView) view.findViewById(R.id.title);
		contentView = (TextView) view.findViewById(R.id.content);
		timeView = (TextView) view.findViewById(R.id.time);
		arrowView = (TextView) view.findViewById(R.id.arrow);
	}

}
