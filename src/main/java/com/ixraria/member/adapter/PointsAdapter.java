/*
 * Binds PointsGroup entries to item_jifen_list rows, inflating a new row on every call instead of
 * reusing convertView, so no old state needs resetting.
 */
package com.ixraria.member.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.R;
import com.ixraria.coupon.PointsGroup;
import com.ixraria.model.TabManager;
import jsy.mk.util.StringUtil;

import java.util.List;

import jsy.mk.custom.widget.RoundImageView;

public final class PointsAdapter extends BaseDataAdapter<PointsGroup> {

	public PointsAdapter(List<PointsGroup> mPointsGroups, Activity activity) {
		super(mPointsGroups, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = AppUtils.getInflaterView(activity, R.layout.item_jifen_list);

		RoundImageView pointsIcon = (RoundImageView) view.findViewById(R.id.points_icon);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView dateText = (TextView) view.findViewById(R.id.date_text);
		TextView numberText = (TextView) view.findViewById(R.id.integral_text);
		TextView monthText = (TextView) view.findViewById(R.id.tx_disable);

		// The month label shows only when a time is set; it reads 本月 when the time contains the
		// string AppUtils.getSystemDate returns, and otherwise shows the time itself.
		if (StringUtil.isNotEmpty(items.get(position).getTime())) {
			if (items.get(position).getTime().contains(AppUtils.getSystemDate())) {
				monthText.setText("本月");
			} else {
				monthText.setText(items.get(position).getTime());
			}

			monthText.setVisibility(View.VISIBLE);
		}

		// Any number containing a minus sign is drawn in #FF5050, and other numbers keep the
		// layout's colour; getNumber() must not be null.
		if (items.get(position).getPointsChild().getNumber().contains("-")) {
			numberText.setTextColor(Color.parseColor("#FF5050"));
		}

		// With no image name the launcher icon is shown; otherwise the icon loads from the
		// server's /Public/ path.
		if (StringUtil.isNotEmpty(items.get(position).getPointsChild().getImage())) {
			ImageLoader.imageload(activity, pointsIcon, TabManager.getInstance(activity).getServer() + "/Public/" + items.get(position).getPointsChild().getImage());
		} else {
			pointsIcon.setImageResource(R.drawable.ic_launcher);
		}
		titleText.setText(items.get(position).getPointsChild().getTitle());
		dateText.setText(items.get(position).getPointsChild().getDate());
		numberText.setText(items.get(position).getPointsChild().getNumber());
		return view;
	}

}
