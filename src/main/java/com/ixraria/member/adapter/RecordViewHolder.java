package com.ixraria.member.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

/**
 * Child views of an item_record row. RecordAdapter decides what each shows, and the field names do
 * not describe that content.
 */
public final class RecordViewHolder {
	public TextView name;
	public TextView type;
	public TextView date;
	public TextView amount;
	public TextView code;
	public TextView status;
	public TextView qrButton;

	public RecordViewHolder(View view) {
		name = (TextView) view.findViewById(R.id.name_content);
		type = (TextView) view.findViewById(R.id.address_content);
		date = (TextView) view.findViewById(R.id.date_content);
		amount = (TextView) view.findViewById(R.id.amount_content);
		code = (TextView) view.findViewById(R.id.code_content);
		status = (TextView) view.findViewById(R.id.status_content);

		qrButton = (TextView) view.findViewById(R.id.queren_btn);
	}
}
