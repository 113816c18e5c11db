/*
 * Shows StoreClass entries as rows of a filter list, with one fixed extra row at position 0 in
 * front of them. getCount adds one to the entry count, and getView moves positions down by one
 * before it reads an entry. A null list still gives the single fixed row.
 */
package com.ixraria.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.StoreClass;

import java.util.List;

public final class ClassAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<StoreClass> items;
	
	public ClassAdapter(Activity activity, List<StoreClass> items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The extra one is the fixed first row. A list of 4 entries gives 5 rows.
		return items == null ? 1 : items.size()+1;
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled convertView is not reused.
		convertView = AppUtils.getInflaterView(activity, R.layout.item_filter2);
		
		TextView sClass = (TextView) convertView.findViewById(R.id.class_name);
		// Row 0 takes its text from a string resource. Any other row reads the entry one place
		// earlier, so position 3 shows the third entry.
		if(position == 0) sClass.setText(activity.getString(2131034303));
		else
			sClass.setText(items.get(position-1).getClass_name());
		
		return convertView;
	}

}
