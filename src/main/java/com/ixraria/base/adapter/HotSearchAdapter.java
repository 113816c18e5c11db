/*
 * Fills a grid with the store name of each hot-search entry, inflating a cell from the item layout
 * only when no recycled view is passed in.
 */
package com.ixraria.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.coupon.HotSearch;

import java.util.List;

/**
 * 热门搜索词网格适配器
 */
public final class HotSearchAdapter extends BaseDataAdapter<HotSearch> {

	public HotSearchAdapter(List<HotSearch> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = AppUtils.getInflaterView(activity, R.layout.item_hot_search);
		}
		TextView title = (TextView) convertView.findViewById(R.id.pop_search_hot_title);
		// A null entry gives an empty label, so a recycled cell never keeps the text of the row it
		// showed before.
		HotSearch hotSearch = items.get(position);
		title.setText(hotSearch == null ? "" : hotSearch.getStore_name());
		return convertView;
	}
}
