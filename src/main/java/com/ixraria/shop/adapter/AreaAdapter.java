/*
 * Supplies the rows of an area filter list, each laid out from item_filter with only the name text
 * set.
 */
package com.ixraria.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.SearchArea;

import java.util.List;

/**
 * Area filter list whose first row is a fixed "all" entry, followed by the areas.
 */
public final class AreaAdapter extends BaseAdapter{
	
	private Activity activity;
	/**
	 * May be null; getCount then reports 1, so getView only sees position 0 and never reads this
	 * list.
	 */
	private List<SearchArea> items;
	
	public AreaAdapter(Activity activity, List<SearchArea> items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// One extra row for the "all" entry, so a null or empty list still shows that row.
		return items == null ? 1 : items.size()+1;
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions counting the all row, so the area at list index i has id i plus 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		convertView = AppUtils.getInflaterView(activity, R.layout.item_filter);
		
		// Example: with areas [A, B], positions 0, 1 and 2 show the all text, then A, then B.
		TextView area = (TextView) convertView.findViewById(R.id.area_name);
		// Row 0 is the "all" entry; later rows show the area at position minus one.
		if(position == 0) area.setText(activity.getString(R.string.all));
		else
			area.setText(items.get(position-1).getName());
		
		return convertView;
	}

}
