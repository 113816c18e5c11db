/*
 * Lists service classes below a leading "all" row, so each row after the first maps to the class
 * at position - 1. setData swaps the list and redraws the rows.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.ServiceClass;

import java.util.List;

public final class ClassNameAdapter extends BaseAdapter {

	private Activity activity;
	private List<ServiceClass> classes;

	public ClassNameAdapter(Activity activity, List<ServiceClass> classes) {
		this.activity = activity;
		this.classes = classes;
	}

	@Override
	public final int getCount() {
		// A null list still yields the single "all" row; three classes give four rows.
		return classes == null ? 1 : classes.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// row 0 is the "all" entry, which has no item of its own
		return position == 0 ? null : classes.get(position - 1);
		}

	@Override
	public final long getItemId(int position) {
		// Ids are the row positions, so the "all" row has id 0.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView.
		View inflaterView = AppUtils.getInflaterView(activity,
				R.layout.select_common_text_for_type2);
		TextView text1 = (TextView) inflaterView
				.findViewById(R.id.select_two_level);
		// the first row is the "all" entry
		if (position == 0) {
			text1.setText(activity.getString(2131034303));
		} else {
			text1.setText(classes.get(position - 1).getClass_name());
		}
		return inflaterView;
	}

	/**
	 * Replaces the list and has the attached view rebuild its rows; a null list leaves only the
	 * "all" row.
	 */
	public final void setData(List<ServiceClass> classes) {
		this.classes = classes;
		this.notifyDataSetChanged();
	}
}
