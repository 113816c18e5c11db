/*
 * Holds one coupon row's child views for CouponAdapter, which creates it only when inflating a row
 * and then keeps it as the row's tag for reuse.
 */
package com.ixraria.member.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;

import jsy.mk.custom.widget.CouponLeftImageView;

/**
 * Finds every child of item_member_coupon once per inflated row. Each cast must match the layout's view
 * type or construction throws ClassCastException.
 */
final class CouponViewHolder {
	final CouponAdapter adapter;

	CouponLeftImageView leftImage;
	TextView name;
	RelativeLayout background;
	TextView moneyText;
	RelativeLayout header;
	/**
	 * discount shows for discount and cash coupons, and commodity and commodityDiscount show for
	 * commodity coupons; CouponAdapter switches them by category.
	 */
	TextView discount, commodity, commodityDiscount;
	TextView tagA, tagB;
	TextView actionButton;

	/**
	 * Expanded and collapsed by CouponClickListener; its state for each position lives in
	 * CouponAdapter.visibilities.
	 */
	LinearLayout appointmentLayout;
	TextView storeName, category, rule, validity, address;

	/**
	 * Carry the store id and coordinates as text so getView can read them back for the address
	 * listener.
	 */
	TextView storeId, longitude, latitude;

	CouponViewHolder(CouponAdapter adapter, View view) {
		this.adapter = adapter;

		leftImage = (CouponLeftImageView) view.findViewById(R.id.leftImage);
		// The software layer is set once here for each inflated row, not on each bind.
		leftImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		name = (TextView) view.findViewById(R.id.couponName);
		background = (RelativeLayout) view.findViewById(R.id.moneyTextBackground);
		moneyText = (TextView) view.findViewById(R.id.moneyText);
		header = (RelativeLayout) view.findViewById(R.id.couponHeader);
		discount = (TextView) view.findViewById(R.id.discount);
		commodity = (TextView) view.findViewById(R.id.commodity);
		commodityDiscount = (TextView) view.findViewById(R.id.commodityDiscount);
		tagA = (TextView) view.findViewById(R.id.tagA);
		tagB = (TextView) view.findViewById(R.id.tagB);
		// The action button is found by the status_btn id and handled as a TextView.
		actionButton = (TextView) view.findViewById(R.id.status_btn);
		appointmentLayout = (LinearLayout) view.findViewById(R.id.appointmentLayout);
		storeName = (TextView) view.findViewById(R.id.storeName);
		category = (TextView) view.findViewById(R.id.category);
		rule = (TextView) view.findViewById(R.id.rule);
		validity = (TextView) view.findViewById(R.id.validity);
		address = (TextView) view.findViewById(R.id.address);

		storeId = (TextView) view.findViewById(R.id.store_id);
		longitude = (TextView) view.findViewById(R.id.store_longitude);
		latitude = (TextView) view.findViewById(R.id.store_latitude);
	}
}
