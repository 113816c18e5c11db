/*
 * Shows cities, which must be ordered by their sort letters, with a letter header above the first
 * city of each letter. Sections are character codes: a city's section is the first char of its
 * sort letters, and a section's position is the first index whose upper-cased first char equals
 * that code. Each row compares the two to decide whether to show its header.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.CityItem;

import java.util.List;
import java.util.Locale;

public final class SortedCityAdapter extends BaseAdapter implements
		SectionIndexer {

	private List<CityItem> cities = null;
	private Activity activity;

	public SortedCityAdapter(Activity activity, List<CityItem> cities) {
		this.activity = activity;
		this.cities = cities;
	}

	public final void updateListView(List<CityItem> list) {
		this.cities = list;
		notifyDataSetChanged();
	}

	public final int getCount() {
		// The list must be non-null, since every method here indexes it.
		return this.cities.size();
	}

	public final Object getItem(int position) {
		return cities.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SortedViewHolder viewHolder;
		final CityItem city = cities.get(position);
		if (convertView == null) {
			viewHolder = new SortedViewHolder();
			convertView = AppUtils.getInflaterView(activity, R.layout.city_info);
			viewHolder.name = (TextView) convertView.findViewById(R.id.cityTV);
			viewHolder.code = (TextView) convertView
					.findViewById(R.id.cityCodeTV);
			viewHolder.sortLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SortedViewHolder) convertView.getTag();
		}

		// With sort letters A, A, B, rows 0 and 2 show the headers "A" and "B", and row 1 hides
		// its header.
		int section = getSectionForPosition(position);

		// show the letter header only on the first city of its section
		if (position == getPositionForSection(section)) {
			viewHolder.sortLetter.setVisibility(View.VISIBLE);
			viewHolder.sortLetter.setText(city.getSortLetters());
		} else {
			viewHolder.sortLetter.setVisibility(View.GONE);
		}

		viewHolder.name.setText(this.cities.get(position).getName());
		viewHolder.code.setText(this.cities.get(position).getCode());

		return convertView;
	}

	public final int getSectionForPosition(int position) {
		// Returns the char's code as an int, so 'B' gives 66; the sort letters must be non-empty.
		return cities.get(position).getSortLetters().charAt(0);
	}

	public final int getPositionForSection(int section) {
		// A linear scan from the top, done for every row drawn; it returns -1 when no city starts
		// with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public final Object[] getSections() {
		return null;
	}
}
