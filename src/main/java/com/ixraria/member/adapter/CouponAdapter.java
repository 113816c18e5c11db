/*
 * Shows MemberCoupon items in item_member_coupon rows, reusing each row's CouponViewHolder.
 * Whether a row's appointment layout is expanded is kept per position in visibilities:
 * CouponClickListener flips it when the coupon image is tapped, and getView reapplies it when a
 * row is recycled. Taps on the address, store name and action button go through
 * CouponClickListener and CouponUseClickListener to the listener fields set here. Row sizes are
 * recomputed from the screen width on every bind.
 */
package com.ixraria.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.R;
import com.ixraria.coupon.MemberCoupon;
import com.ixraria.model.TabManager;
import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class CouponAdapter extends BaseDataAdapter<MemberCoupon> {
	// Visibility of each item's appointment layout, keyed by position
	Map<Integer, Integer> visibilities;
	/**
	 * The three listener fields may stay null; the click classes check them and ignore the tap.
	 */
	OnClickAddressListener addressListener;
	OnClickStoreListener storeListener;
	OnImmediatelyCallback immediatelyCallback;
	/**
	 * CouponClickListener scrolls this list when a row expands, so setListView must be called
	 * before any coupon image is tapped.
	 */
	ListView listView;
	/**
	 * Keys 0 to data.length-1 all start as GONE, e.g. {0:GONE, 1:GONE, 2:GONE} for three coupons;
	 * data must not be null.
	 */
	public CouponAdapter(MemberCoupon[] data, Activity context) {
		super(data, context);
		visibilities = new HashMap<Integer, Integer>();
		for (int i = 0; i < data.length; i++) {
			visibilities.put(i, View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		View view = convertView;

		if (view == null) {
			view = AppUtils.getInflaterView(activity, R.layout.item_member_coupon);

			holder = new CouponViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (CouponViewHolder) view.getTag();

			// Skipped when the sizes differ, since the keys were fixed at construction and
			// get(position) could then return null, which fails on unboxing to int.
			if (visibilities.size() == items.size()) {
				int flag = visibilities.get(position);
				if (flag == View.VISIBLE)
					holder.appointmentLayout.setVisibility(View.VISIBLE);
				else
					holder.appointmentLayout.setVisibility(View.GONE);
			}

			// Clears the image, background, listeners and tags left by the previous position
			// before this one is bound.
			holder.leftImage.setImageURI(null);
			holder.background.setBackgroundResource(0);
			holder.leftImage.setOnClickListener(null);
			holder.address.setOnClickListener(null);
			holder.storeName.setOnClickListener(null);
			holder.actionButton.setOnClickListener(null);
			holder.tagA.setVisibility(View.GONE);
			holder.tagB.setVisibility(View.GONE);
		}

		MemberCoupon coupon = items.get(position);

		// Only state 0 gets a click listener, and it is labelled text_reserve_to_use instead of
		// text_obtain_btn when getCouponAppointment() is 1; states 1 and 2 take their own labels,
		// and any other state keeps text_obtain_btn.
		if (StringUtil.isNotEmpty(coupon.getGet_state())) {

			int strid = R.string.text_obtain_btn;
			switch (coupon.getGet_state()) {
			case 0:
				if (coupon.getCouponAppointment() == 1) {
					strid = R.string.text_reserve_to_use;
				}
				holder.actionButton.setOnClickListener(new CouponUseClickListener(this, coupon));
				break;
			case 1:
				strid = R.string.text_used_btn;
				break;
			case 2:
				strid = R.string.text_oveadue_btn;
				break;
			default:
				break;
			}
			holder.actionButton.setText(strid);
		}

		holder.name.setText(coupon.getCoupon_name());

		holder.leftImage.setRadius(20);
		ImageLoader.imageload(activity, holder.leftImage, TabManager.getInstance(activity).getServer() + "/Public/" + coupon.getCoupon_pic());
		holder.moneyText.setText(activity.getString(R.string.text_full) + coupon.getCoupon_money() + activity.getString(R.string.text_minus));
		holder.discount.setText(coupon.getCoupon_discount());

		// The category name is compared with localized strings, so getCate_name() must not be
		// null; each match picks which money texts show, the background drawable and the tags.
		if (coupon.getCate_name().equals(activity.getString(R.string.text_discount))) {
			holder.commodity.setVisibility(View.GONE);
			holder.commodityDiscount.setVisibility(View.GONE);
			holder.discount.setVisibility(View.VISIBLE);

			holder.background.setBackgroundResource(R.drawable.list_bk_blue);
			holder.tagA.setVisibility(View.VISIBLE);
			holder.tagB.setVisibility(View.GONE);
		} else if (coupon.getCate_name().equals(activity.getString(R.string.text_cash))) {
			holder.commodity.setVisibility(View.GONE);
			holder.commodityDiscount.setVisibility(View.GONE);
			holder.discount.setVisibility(View.VISIBLE);

			holder.background.setBackgroundResource(R.drawable.list_bk_green);
			holder.tagA.setVisibility(View.GONE);
			holder.tagB.setVisibility(View.VISIBLE);
		} else if (coupon.getCate_name().equals(activity.getString(R.string.text_commodity))) {
			holder.moneyText.setText(activity.getString(R.string.text_commodity_full) + coupon.getCoupon_money() + activity.getString(R.string.text_yuan));

			holder.commodity.setVisibility(View.VISIBLE);
			holder.commodityDiscount.setVisibility(View.VISIBLE);
			holder.discount.setVisibility(View.GONE);

			holder.commodity.setText(coupon.getCouponCommodity());
			holder.commodityDiscount.setText(coupon.getCoupon_discount() + activity.getString(R.string.text_yuan));

			holder.background.setBackgroundResource(R.drawable.list_bk_orange);
			holder.tagA.setVisibility(View.GONE);
			holder.tagB.setVisibility(View.GONE);
		}

		holder.storeName.setText(activity.getString(R.string.text_storeName) + coupon.getStore_name());
		holder.category.setText(activity.getString(R.string.text_category) + coupon.getCate_name());
		holder.rule.setText(activity.getString(R.string.text_rule) + coupon.getCoupon_rule());
		holder.validity.setText(activity.getString(R.string.text_validity) + coupon.getCoupon_start_time() + " ~ " + coupon.getCoupon_end_time());
		holder.address.setText(activity.getString(R.string.text_address) + coupon.getStore_addr());
		// These values are read back as text for the address listener below, so they must be
		// written first.
		holder.storeId.setText(coupon.getStore_id());
		holder.longitude.setText(coupon.getStore_long());
		holder.latitude.setText(coupon.getStore_lat());

		// These casts assume header and background sit in a LinearLayout, and discount, commodity
		// and the button sit in a RelativeLayout. Changing parents in item_member_coupon throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) holder.header.getLayoutParams();
		LinearLayout.LayoutParams layoutParams2 = (android.widget.LinearLayout.LayoutParams) holder.background.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams3 = (android.widget.RelativeLayout.LayoutParams) holder.discount.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams4 = (android.widget.RelativeLayout.LayoutParams) holder.commodity.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams5 = (android.widget.RelativeLayout.LayoutParams) holder.actionButton.getLayoutParams();

		// Everything scales from a header one third of the screen width: at 1080 pixels the header
		// and background are 360 high, both top margins are (int)(72.0)=72, and the button is
		// (int)(61.2)=61 high by (int)(320.4)=320 wide.
		layoutParams1.height = AppPreferences.getScreenWidth() / 3;
		layoutParams2.height = layoutParams1.height;
		layoutParams3.topMargin = (int) (layoutParams1.height * 0.2);
		layoutParams4.topMargin = (int) (layoutParams1.height * 0.2);
		layoutParams5.height = (int) (layoutParams1.height * 0.17);
		layoutParams5.width = (int) (layoutParams1.height * 0.89);

		// Assigning the params back requests a layout pass so the new sizes apply.
		holder.header.setLayoutParams(layoutParams1);
		holder.background.setLayoutParams(layoutParams2);
		holder.discount.setLayoutParams(layoutParams3);
		holder.commodity.setLayoutParams(layoutParams4);
		holder.actionButton.setLayoutParams(layoutParams5);

		// The position is captured on each bind, so a recycled row's new listener toggles the
		// right map entry.
		CouponClickListener couponClickListener = new CouponClickListener(this, holder.appointmentLayout, position);
		holder.leftImage.setOnClickListener(couponClickListener);
		// The store name and address are passed with the text_storeName and text_address prefixes
		// set above.
		holder.address.setOnClickListener(new CouponClickListener(this, holder.storeId.getText().toString(), holder.longitude.getText().toString(), holder.latitude.getText().toString(), holder.storeName.getText().toString(),
				holder.address.getText().toString()));

		// This listener is given the store-id view, so a store-name tap relays the store id text.
		holder.storeName.setOnClickListener(new CouponClickListener(this, holder.storeId, position));
		return view;
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	public final void setOnClickAddressListener(OnClickAddressListener addressListener) {
		this.addressListener = addressListener;
	}

	public final void setOnClickStoreListener(OnClickStoreListener storeListener) {
		this.storeListener = storeListener;
	}

	public final void setOnImmediatelyCallback(OnImmediatelyCallback immediatelyCallback) {
		this.immediatelyCallback = immediatelyCallback;
	}

}
