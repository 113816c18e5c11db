/*
 * A plain field bag with package access and no behaviour of its own; only the adapter reference is
 * fixed when it is built.
 */
package com.ixraria.shop.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jsy.mk.custom.widget.CouponLeftImageView;

/**
 * Holds one item_coupon row's views in the row's tag; CouponAdapter fills the fields when it
 * inflates the row, so recycled rows skip the lookups.
 */
final class CouponHolder {

	/**
	 * Set once in the constructor; the view fields stay null until the adapter assigns them.
	 */
	final CouponAdapter adapter;
	TextView titleView;
	CouponLeftImageView pictureView;
	RelativeLayout cardLayout;
	RelativeLayout bgLayout;
	TextView moneyView;
	TextView discountView;
	TextView goodsView;
	TextView goodsDiscountView;
	TextView tagOneView;
	TextView tagTwoView;
	TextView idView;
	TextView numView;
	TextView getButton;
	LinearLayout expandLayout;
	TextView storeNameView;
	TextView cateView;
	TextView ruleView;
	TextView totalView;
	TextView timeView;
	TextView addrView;

	CouponHolder(CouponAdapter adapter) {
		this.adapter = adapter;
	}
}
