/*
 * Lists areas below a leading "all" row, reusing recycled rows through ItemViewHolder, with one
 * text alignment that setGravity can change for every row at once.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.Area;

import java.util.List;

public final class HeaderedListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Area> items;
	/**
	 * Horizontal alignment for row text; getView adds vertical centering to it.
	 */
	private int gravity = Gravity.LEFT;

	public HeaderedListAdapter(Activity activity, List<Area> items) {
		this.activity = activity;
		this.items = items;

	}

	@Override
	public final int getCount() {
		// A null list still gives the one "all" row; two areas give three rows.
		return items == null ? 1 : items.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// row 0 is the "all" entry, which has no item of its own
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = AppUtils.getInflaterView(activity,
					R.layout.select_common_text);
			holder = new ItemViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			holder.text.setText("");
		}
		// Gravity.RIGHT becomes RIGHT | CENTER_VERTICAL, applied on each bind, so recycled rows
		// follow the latest setGravity.
		holder.text.setGravity(gravity | Gravity.CENTER_VERTICAL);
		// the first row is the "all" entry
		if (position == 0) {
			holder.text.setText(activity.getString(R.string.all));
		} else {
			holder.text.setText(items.get(position - 1).getName());
		}
		return convertView;
	}

	/**
	 * A null list leaves only the "all" row.
	 */
	public final void setData(List<Area> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * Redraws at once so the visible rows take the new alignment.
	 */
	public final void setGravity(int gravity) {
		this.gravity = gravity;
		notifyDataSetChanged();
	}
}
