package com.ixraria.member.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

/**
 * Child views of an item_record row, each named by what RecordAdapter shows in it (the view ids
 * do not describe that content).
 */
public final class RecordViewHolder {
	public TextView couponName;
	public TextView address;
	public TextView phone;
	public TextView contactName;
	public TextView storeName;
	public TextView time;
	public TextView qrButton;

	public RecordViewHolder(View view) {
		couponName = (TextView) view.findViewById(R.id.name_content);
		address = (TextView) view.findViewById(R.id.address_content);
		phone = (TextView) view.findViewById(R.id.date_content);
		contactName = (TextView) view.findViewById(R.id.amount_content);
		storeName = (TextView) view.findViewById(R.id.code_content);
		time = (TextView) view.findViewById(R.id.status_content);

		qrButton = (TextView) view.findViewById(R.id.queren_btn);
	}
}
