/*
 * Caches the views of one inflated coupon row so that CouponAdapter can bind them without repeated
 * lookups; it is stored as the row's tag and reused when the row is recycled.
 */
package com.ixraria.homepage.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;

import jsy.mk.custom.widget.CouponLeftImageView;

final class CouponViewHolder {

	final CouponAdapter adapter;
	CouponLeftImageView image;
	TextView name;
	RelativeLayout background;
	TextView money;
	TextView discount;
	TextView goods;
	TextView discountDetail;
	TextView tagOne;
	TextView tagTwo;
	TextView count;
	/**
	 * Shows the coupon id; the claim listener reads the id back from this view when tapped.
	 */
	TextView id;
	TextView button;
	TextView address;
	/**
	 * Longitude, latitude and store id sit in text views, so the address listener can read them
	 * back as strings.
	 */
	TextView longitude;
	TextView latitude;
	TextView storeName;
	TextView storeId;
	TextView category;
	TextView rule;
	TextView total;
	TextView time;
	/**
	 * Detail panel that the image tap opens and closes; its visibility follows the adapter's
	 * expandStates entry for the row.
	 */
	LinearLayout expandPanel;
	/**
	 * Its height, a third of the screen width, sets the scale for the rest of the row.
	 */
	RelativeLayout imageContainer;

	CouponViewHolder(CouponAdapter adapter, View view) {
		this.adapter = adapter;
		// Each cast must match the view's type in R.layout.coupon, or construction throws
		// ClassCastException; a missing id leaves the field null.
		image = (CouponLeftImageView) view.findViewById(R.id.couponImage);
		name = (TextView) view.findViewById(R.id.couponName);
		background = (RelativeLayout) view.findViewById(R.id.background);
		money = (TextView) view.findViewById(R.id.couponMoney);
		imageContainer = (RelativeLayout) view
				.findViewById(R.id.couponRightRel);
		discount = (TextView) view.findViewById(R.id.couponDiscount);
		goods = (TextView) view.findViewById(R.id.couponGoods);
		discountDetail = (TextView) view.findViewById(R.id.couponDiscount2);
		tagOne = (TextView) view.findViewById(R.id.couponTagOne);
		tagTwo = (TextView) view.findViewById(R.id.couponTagTwo);
		count = (TextView) view.findViewById(R.id.couponCount);
		id = (TextView) view.findViewById(R.id.couponId);
		button = (TextView) view.findViewById(R.id.couponButton);
		expandPanel = (LinearLayout) view.findViewById(R.id.expandPanel);
		storeName = (TextView) view.findViewById(R.id.couponStoreNameTextView);
		category = (TextView) view.findViewById(R.id.couponCategTextView);
		rule = (TextView) view.findViewById(R.id.couponRuleTextView);
		total = (TextView) view.findViewById(R.id.couponTotalTextView);
		time = (TextView) view.findViewById(R.id.couponTimeTextView);
		address = (TextView) view.findViewById(R.id.couponAddressTextView);
		storeId = (TextView) view.findViewById(R.id.couponStoreIdTextView);
		longitude = (TextView) view.findViewById(R.id.couponLongitudeTextView);
		latitude = (TextView) view.findViewById(R.id.couponLatitudeTextView);
	}
}
