/*
 * Binds coupons to list rows and keeps, for each position, whether that row's detail panel is
 * open, so recycled rows show the right state. getView fills a CouponViewHolder, picks the claim
 * button's text and action from the can-get value and the row's look from the category name, and
 * sizes the row from the screen width. Taps on the image, button, store name and address go to
 * CouponClickListener objects, which read this adapter's listeners, listView and expandStates.
 * setListView must have been called before a row's image is tapped to open its panel, because
 * opening scrolls the list.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixraria.R;
import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.coupon.Coupon;
import com.ixraria.model.TabManager;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CouponAdapter extends BaseDataAdapter<Coupon> {

	/**
	 * Set through setOnClickListener; receives the coupon id when a claim button is tapped, and
	 * may stay null.
	 */
	CouponSelectListener clickListener;
	StoreClickListener storeListener;
	AddressClickListener addressListener;
	ListView listView;
	/**
	 * Id of the coupon whose claim button was last tapped; CouponClickListener writes it.
	 */
	String selectedText = null;
	/**
	 * Maps a full picture URL to a bitmap; getView checks it before loading a picture, and release
	 * clears it.
	 */
	private HashMap<String, Bitmap> bitmapCache;
	/**
	 * One View visibility value per item position, GONE or VISIBLE; it must have an entry for a
	 * position before getView runs for it, which initExpandStates ensures.
	 */
	ArrayList<Integer> expandStates = new ArrayList<Integer>();

	public CouponAdapter(List<Coupon> items, Activity pActivity) {
		super(items, pActivity);
		bitmapCache = new HashMap<String, Bitmap>();
		// Gives each starting item a closed panel state before any row is drawn.
		initExpandStates();
	}


	/**
	 * Adds one GONE (closed) entry per item that has none yet; an empty list adds none.
	 */
	private void initExpandStates() {
		if (!StringUtil.isEmpty(items)) {
			// Starting at the current size adds entries only for new positions: with 10 states and
			// 15 items, positions 10 to 14 get GONE and the first ten keep theirs.
			for (int i = expandStates.size(); i < items.size(); i++) {
				this.expandStates.add(View.GONE);
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		CouponViewHolder holder;

		if (convertView == null) {
			convertView = AppUtils.getInflaterView(activity, R.layout.coupon);
			holder = new CouponViewHolder(this, convertView);
			convertView.setTag(holder);
			// A new row shows this position's stored panel state, as a recycled row does.
			holder.expandPanel.setVisibility(expandStates.get(position));
		} else {
			// A recycled row still carries the previous position's panel state, tags, picture and
			// listeners, so each is reset before binding.
			holder = (CouponViewHolder) convertView.getTag();

			if (expandStates.get(position) == View.VISIBLE) {
				holder.expandPanel.setVisibility(View.VISIBLE);
			} else {
				holder.expandPanel.setVisibility(View.GONE);
			}

			holder.tagOne.setVisibility(View.GONE);
			holder.tagTwo.setVisibility(View.GONE);
			holder.image.setImageBitmap(null);
			holder.image.setOnClickListener(null);
			holder.button.setOnClickListener(null);
			holder.address.setOnClickListener(null);
			holder.storeName.setOnClickListener(null);
		}

		Coupon coupon = items.get(position);
		
		// The picture URL joins the current server address, "/Public/" and the coupon's picture
		// name.
		String couponPic = TabManager.getInstance(activity).getServer()
				+ "/Public/" + coupon.getCoupon_pic();

		if (StringUtil.isNotEmpty(couponPic)) {
			// A cached bitmap is shown directly; otherwise the image view gets a radius of 20 and
			// a software layer, and ImageLoader fetches the picture into it.
			if (bitmapCache.containsKey(couponPic)
					&& bitmapCache.get(couponPic) != null) {
				holder.image.setImageBitmap(bitmapCache.get(couponPic));
			} else {
				holder.image.setRadius(20f);
				holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				ImageLoader.imageload(activity, holder.image, couponPic);
			}
		}

		holder.name.setText(coupon.getCoupon_name());
		holder.count.setText(activity.getString(R.string.limited)
				+ coupon.getCoupon_num() + activity.getString(R.string.sheet));
		holder.money.setText(activity.getString(R.string.yuan)
				+ coupon.getCoupon_money() + activity.getString(R.string.do_use));
		holder.id.setText(coupon.getId());

		// The can-get value picks the button: "100" allows claiming, "0" and "-1" show a greyed
		// finished or already-claimed state with no listener, and any other value is shown between
		// two strings and also allows claiming. A null or empty value leaves the button as it was.
		if (StringUtil.isNotEmpty(coupon.getCan_get())) {
			if (coupon.getCan_get().equals("100")) {
				holder.button.setText(R.string.ready_get);
				holder.button.setBackgroundResource(R.drawable.btn_sure);
				// The listener holds the id TextView rather than its text, so the id is read at
				// the moment of the tap.
				holder.button.setOnClickListener(new CouponClickListener(this,
						holder.id, position));
			} else if (coupon.getCan_get().equals("0")) {
				holder.button.setText(R.string.had_finish);
				holder.button.setBackgroundResource(R.drawable.btn_no);
			} else if (coupon.getCan_get().equals("-1")) {
				holder.button.setText(R.string.had_get);
				holder.button.setBackgroundResource(R.drawable.btn_no);
			} else {
				holder.button.setText(activity.getString(R.string.para_do_get)
						+ coupon.getCan_get()
						+ activity.getString(R.string.percent));
				holder.button.setBackgroundResource(R.drawable.btn_sure);
				holder.button.setOnClickListener(new CouponClickListener(this,
						holder.id, position));
			}
		}

		holder.discount.setText(coupon.getCoupon_discount());
		// The category name, compared with localized strings, chooses which texts, background and
		// tag show; a category matching none of the three leaves these views as inflated or as the
		// recycled row had them.
		if (coupon.getCate_name().equals(
				activity.getString(R.string.discount))) {
			holder.goods.setVisibility(View.GONE);
			holder.discountDetail.setVisibility(View.GONE);
			holder.discount.setVisibility(View.VISIBLE);
			holder.background.setBackgroundResource(R.drawable.discount_bg);
			holder.tagOne.setVisibility(View.VISIBLE);
			holder.tagTwo.setVisibility(View.GONE);
		} else if (coupon.getCate_name().equals(
				activity.getString(R.string.reduced))) {
			holder.goods.setVisibility(View.GONE);
			holder.discountDetail.setVisibility(View.GONE);
			holder.discount.setVisibility(View.VISIBLE);
			holder.background.setBackgroundResource(R.drawable.reduced_bg);
			holder.tagOne.setVisibility(View.GONE);
			holder.tagTwo.setVisibility(View.VISIBLE);
		} else if (coupon.getCate_name().equals(
				activity.getString(R.string.cashback))) {
			// Cashback rows overwrite the money text set above, and show goods and a discount
			// detail in place of the discount.
			holder.money.setText(activity.getString(R.string.back)
					+ coupon.getCoupon_money() + activity.getString(2131034194));
			holder.discount.setVisibility(View.GONE);
			holder.goods.setVisibility(View.VISIBLE);
			holder.discountDetail.setVisibility(View.VISIBLE);
			holder.goods.setText(coupon.getCouponGoods());
			holder.discountDetail.setText(coupon.getCoupon_discount()
					+ activity.getString(2131034194));
			holder.background.setBackgroundResource(R.drawable.cashback_bg);
			holder.tagOne.setVisibility(View.GONE);
			holder.tagTwo.setVisibility(View.GONE);
		}

		holder.storeName.setText(coupon.getStore_name());
		holder.category.setText(coupon.getCate_name());
		holder.rule.setText(coupon.getCoupon_rule());
		holder.total.setText(coupon.getCoupon_total());
		holder.time.setText(coupon.getCoupon_start_time() + " ~ "
				+ coupon.getCoupon_end_time());
		holder.address.setText(coupon.getStore_addr());
		// Store id and coordinates are written into the row's views, then read back below for the
		// address listener.
		holder.storeId.setText(coupon.getStore_id());
		holder.longitude.setText(coupon.getStore_long());
		holder.latitude.setText(coupon.getStore_lat());

		// The address listener gets copies of the texts as they are now, while the store-name
		// listener gets the store id view itself.
		holder.address.setOnClickListener(new CouponClickListener(this,
				holder.storeId.getText().toString(), holder.longitude.getText()
						.toString(), holder.latitude.getText().toString(),
				holder.storeName.getText().toString(), holder.address.getText()
						.toString()));
		// The image listener holds this row's panel and position, so it can toggle both the view
		// and its expandStates entry.
		holder.image.setOnClickListener(new CouponClickListener(this,
				holder.expandPanel, position));
		holder.storeName.setOnClickListener(new CouponClickListener(this,
				holder.storeId, position));

		// These casts rely on the parents in R.layout.coupon being LinearLayout for the first two
		// views and RelativeLayout for the rest.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.imageContainer
				.getLayoutParams();
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.background
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) holder.discount
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) holder.goods
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) holder.count
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParam6 = (RelativeLayout.LayoutParams) holder.button
				.getLayoutParams();

		// the coupon row is a third of the screen width high, the rest scales with it
		layoutParams1.height = AppPreferences.getScreenWidth() / 3;
		layoutParams2.height = layoutParams1.height;
		// With a 1080-pixel-wide screen: height 360, top margins of 72 for discount and goods, 216
		// for count, and a button 50 high and 320 wide, since the int casts drop fractions.
		int spaceHeightSmall = (int) (layoutParams1.height * 0.2);
		layoutParams3.topMargin = spaceHeightSmall;
		layoutParams4.topMargin = spaceHeightSmall;
		layoutParams5.topMargin = (int) (layoutParams1.height * 0.6);
		layoutParam6.height = (int) (layoutParams1.height * 0.14);
		layoutParam6.width = (int) (layoutParams1.height * 0.89);

		// Setting the params back makes each view lay out again with the new sizes.
		holder.imageContainer.setLayoutParams(layoutParams1);
		holder.background.setLayoutParams(layoutParams2);
		holder.discount.setLayoutParams(layoutParams3);
		holder.goods.setLayoutParams(layoutParams4);
		holder.count.setLayoutParams(layoutParams5);
		holder.button.setLayoutParams(layoutParam6);

		return convertView;
	}

	@Override
	public final void release() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		expandStates.clear();
	}

	@Override
	public final void setCount(List<Coupon> items2) {
		// The same list grown by a page keeps its rows' states; a new list starts all closed.
		if (items2 != items) {
			expandStates.clear();
		}
		// initExpandStates reads items, so it runs after super.setCount has taken the new list.
		super.setCount(items2);
		initExpandStates();
	}

	public final void setOnClickListener(CouponSelectListener selectListener) {
		this.clickListener = selectListener;
	}

	public final void setOnClickStoreListener(StoreClickListener selectListener) {
		this.storeListener = selectListener;
	}

	public final void setOnClickAddressListener(
			AddressClickListener selectListener) {
		this.addressListener = selectListener;
	}

	/**
	 * CouponClickListener uses this list to scroll when a panel opens.
	 */
	public final void setListView(ListView listView) {
		this.listView = listView;
	}
}
