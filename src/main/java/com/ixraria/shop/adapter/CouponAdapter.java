/*
 * Binds StoreCoupon items into coupon card rows of a ListView, each card with a collapsible
 * details panel. visibilities holds one View.GONE or View.VISIBLE entry per item index.
 * initVisibilities pads it as items grow, setCount resets it when a different list arrives,
 * getView applies it to each row, and CouponClickListener flips it when a picture is tapped.
 * setListView must be called before a picture tap expands a row, because the listener scrolls
 * through listView.
 */
package com.ixraria.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.coupon.StoreCoupon;
import com.ixraria.model.TabManager;
import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.CouponLeftImageView;
import jsy.mk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class CouponAdapter extends BaseDataAdapter<StoreCoupon>	{
	
	/**
	 * Set through setListView. CouponClickListener scrolls it after a row is expanded.
	 */
	ListView listView;
	/**
	 * Receives the text of a coupon's id view when its claim button is tapped. While it is null,
	 * claim taps do nothing.
	 */
	TextCallback claimListener;
	/**
	 * Indexed like items. It is kept in the adapter because ListView hands one row view to many
	 * positions, so a row cannot remember its own panel state.
	 */
	List<Integer> visibilities;
	
	public CouponAdapter(List<StoreCoupon> items, Activity activity) {
		super(items, activity);
		
		// Entries must exist before the first getView, which reads visibilities.get(position).
		initVisibilities();
	}
	
	/**
	 * Appends one GONE entry per current item that the list holds no entry for yet. When items is
	 * null it does nothing, and visibilities may stay null.
	 */
	private void initVisibilities() {
		if(items == null) return ;
		if(visibilities == null ){
			visibilities = new ArrayList<>();
		}
		for(int i=visibilities.size(); i< items.size(); i++)
			visibilities.add(View.GONE);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder = null;
		if(convertView == null){
			convertView = AppUtils.getInflaterView(activity, R.layout.item_coupon);
			holder = new CouponHolder(this);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.coupon_title);
			holder.pictureView = (CouponLeftImageView) convertView.findViewById(R.id.coupon_pic);
			holder.pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_card_layout);
			holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_bg_layout);
			holder.moneyView = (TextView) convertView.findViewById(R.id.coupon_money);
			holder.discountView = (TextView) convertView.findViewById(R.id.coupon_discount);
			holder.goodsView = (TextView) convertView.findViewById(R.id.coupon_goods);
			holder.goodsDiscountView = (TextView) convertView.findViewById(R.id.coupon_goods_discount);
			holder.tagOneView = (TextView) convertView.findViewById(R.id.coupon_tag_one);
			holder.tagTwoView = (TextView) convertView.findViewById(R.id.coupon_tag_two);
			holder.idView = (TextView) convertView.findViewById(R.id.coupon_id);
			holder.numView = (TextView) convertView.findViewById(R.id.coupon_num);
			holder.getButton = (TextView) convertView.findViewById(R.id.button_get);
			holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.coupon_expand_layout);
			holder.storeNameView = (TextView) convertView.findViewById(R.id.coupon_store_name);
			holder.cateView = (TextView) convertView.findViewById(R.id.coupon_cate);
			holder.ruleView = (TextView) convertView.findViewById(R.id.coupon_rule);
			holder.totalView = (TextView) convertView.findViewById(R.id.coupon_total);
			holder.timeView = (TextView) convertView.findViewById(R.id.coupon_time);
			holder.addrView = (TextView) convertView.findViewById(R.id.coupon_addr);
			convertView.setTag(holder);
			// A new row also shows the panel state stored for this position.
			holder.expandLayout.setVisibility(visibilities.get(position));
		}else{
			// A recycled row still shows the state of the position it last displayed, so its panel
			// is set from this position's entry. Its picture, background, listeners, tags and
			// goods views are then put back to defaults before binding.
			holder = (CouponHolder) convertView.getTag();
			
			if(visibilities.get(position) == View.VISIBLE)
				holder.expandLayout.setVisibility(View.VISIBLE);
			else
				holder.expandLayout.setVisibility(View.GONE);
			
			
			
			holder.pictureView.setImageURI(null);
			holder.bgLayout.setBackgroundResource(0);
			holder.pictureView.setOnClickListener(null);
			holder.getButton.setOnClickListener(null);
			holder.tagOneView.setVisibility(View.GONE);
			holder.tagTwoView.setVisibility(View.GONE);
			holder.goodsView.setVisibility(View.GONE);
			holder.goodsDiscountView.setVisibility(View.GONE);
			holder.discountView.setVisibility(View.VISIBLE);

		}
		
		// Concatenating with an empty string shows a null name as the text "null" instead of
		// failing.
		holder.titleView.setText(""+items.get(position).getCoupon_name());
		holder.pictureView.setRadius(20);
	
		// The coupon's relative picture path is appended under the server's /Public/ folder.
		String url = TabManager.getInstance(activity).getServer() + "/Public/"+items.get(position).getCoupon_pic() ;
		ImageLoader.imageload(activity, holder.pictureView, url);
	
		holder.numView.setText(activity.getString(R.string.stock) +items.get(position).getCoupon_num() + activity.getString(R.string.piece));
		holder.moneyView.setText(activity.getString(R.string.rmb)+items.get(position).getCoupon_money()+activity.getString(R.string.yuan));

		holder.discountView.setText(items.get(position).getCoupon_discount());
		// The category is matched against string resources of the current locale, so only exact
		// text matches pick a card style. getCate_name must not be null. A category matching none
		// of the three keeps the default styling, which the reset above gives a recycled row.
		if(items.get(position).getCate_name().equals(activity.getString(R.string.discount_coupon))){
			holder.goodsView.setVisibility(View.GONE);
			holder.goodsDiscountView.setVisibility(View.GONE);
			holder.discountView.setVisibility(View.VISIBLE);
			holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon_card2);
			holder.tagOneView.setVisibility(View.VISIBLE);
			holder.tagTwoView.setVisibility(View.GONE);
		}else if (items.get(position).getCate_name().equals(activity.getString(R.string.vouchers))){
			
			holder.goodsView.setVisibility(View.GONE);
			holder.goodsDiscountView.setVisibility(View.GONE);
			holder.discountView.setVisibility(View.VISIBLE);
			holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon_card3);
			holder.tagOneView.setVisibility(View.GONE);
			holder.tagTwoView.setVisibility(View.VISIBLE);
			
		}else if (items.get(position).getCate_name().equals(activity.getString(R.string.buy_more))){
			
			// Buy-more coupons replace the money text with a different prefix and suffix, hide the
			// discount, and show the goods line with its own price instead.
			holder.moneyView.setText(activity.getString(R.string.rmb_18)+items.get(position).getCoupon_money()+activity.getString(R.string.buy_yuan));
			holder.discountView.setVisibility(View.GONE);
			
			holder.goodsView.setVisibility(View.VISIBLE);
			holder.goodsDiscountView.setVisibility(View.VISIBLE);
			holder.goodsView.setText(items.get(position).getCouponGoods());
			holder.goodsDiscountView.setText(items.get(position).getCoupon_discount()+activity.getString(R.string.buy_yuan));
			holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon_card4);
			holder.tagOneView.setVisibility(View.GONE);
			holder.tagTwoView.setVisibility(View.GONE);
		}
			
		// The id is stored in a view so that the claim listener can read it back as text.
		holder.idView.setText(items.get(position).getId());

		// The card height is one third of the screen width, and the other sizes are fractions of
		// that height. With a width of 1080: height 360, discount and goods top margin 72, stock
		// top margin 216, button height 61 (360 × 0.17 = 61.2, truncated) and button width 320.
		int screenWidth = AppPreferences.getScreenWidth();
		// These casts require the card and background layouts to sit in a LinearLayout and the
		// other views in a RelativeLayout. Any other parent type throws ClassCastException.
		LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) holder.cardLayout.getLayoutParams();
		LinearLayout.LayoutParams cardBgParams = (LinearLayout.LayoutParams) holder.bgLayout.getLayoutParams();
		RelativeLayout.LayoutParams discountParams = (RelativeLayout.LayoutParams) holder.discountView.getLayoutParams();
		RelativeLayout.LayoutParams goodsParams = (RelativeLayout.LayoutParams) holder.goodsView.getLayoutParams();
		RelativeLayout.LayoutParams numParams = (RelativeLayout.LayoutParams) holder.numView.getLayoutParams();
		RelativeLayout.LayoutParams buttonGetParams = (RelativeLayout.LayoutParams) holder.getButton.getLayoutParams();
		cardParams.height = screenWidth/3;
		cardBgParams.height = cardParams.height;
		
		discountParams.topMargin = (int) (cardParams.height * 0.2);
		goodsParams.topMargin = (int) (cardParams.height * 0.2);
		numParams.topMargin = (int) (cardParams.height * 0.6);
		
		buttonGetParams.height = (int)(cardParams.height * 0.17);
		buttonGetParams.width = (int)(cardParams.height * 0.89);

		// The parameters are set again so that the views request a new layout with the changed
		// sizes.
		holder.cardLayout.setLayoutParams(cardParams);
		holder.bgLayout.setLayoutParams(cardBgParams);
		holder.discountView.setLayoutParams(discountParams);
		holder.goodsView.setLayoutParams(goodsParams);
		holder.numView.setLayoutParams(numParams);
		holder.getButton.setLayoutParams(buttonGetParams);
		
		// Bound to idView, so a claim tap passes this coupon's id text to claimListener.
		CouponClickListener li = new CouponClickListener(this,holder.idView,position);
		
		// can_get codes: "100" is free to claim, "0" is time over and "-1" is already claimed. Any
		// other value is a credit cost that can still be claimed, so "100" never counts as a cost
		// of 100. When can_get is empty, the button gets no listener and keeps its current text
		// and background.
		if(StringUtil.isNotEmpty(items.get(position).getCan_get())){
			if(items.get(position).getCan_get().equals("100")){
				holder.getButton.setText(R.string.get);
				holder.getButton.setBackgroundResource(R.drawable.btn_blue);
				holder.getButton.setOnClickListener(li);
			}else if(items.get(position).getCan_get().equals("0")){

				holder.getButton.setText(R.string.time_over);

				holder.getButton.setBackgroundResource(R.drawable.btn_transparent);

			}else if(items.get(position).getCan_get().equals("-1")){

	            holder.getButton.setText(R.string.get_already);

				holder.getButton.setBackgroundResource(R.drawable.btn_transparent);

			}else {

				// The credit value, e.g. "30", is shown between two string resources.
				holder.getButton.setText(activity.getString(R.string.get_credits)+items.get(position).getCan_get()+activity.getString(2131034188));

				holder.getButton.setBackgroundResource(R.drawable.btn_blue);

				holder.getButton.setOnClickListener(li);
			}

		}

		holder.storeNameView.setText(activity.getString(R.string.store_name_with_mao) + items.get(position).getStore_name());
		
		holder.cateView.setText(activity.getString(R.string.cate_with_mao) + items.get(position).getCate_name());
		
		holder.ruleView.setText(activity.getString(R.string.coupon_rule_with_mao)+items.get(position).getCoupon_rule());
		
		holder.totalView.setText(activity.getString(R.string.coupon_total_with_mao) +items.get(position).getCoupon_total());
		
		holder.timeView.setText(activity.getString(R.string.coupon_time_with_mao) + items.get(position).getCoupon_start_time() + " ~ " + items.get(position).getCoupon_end_time());
		
		holder.addrView.setText(activity.getString(R.string.store_address_with_mao)+items.get(position).getStore_addr());

		// Tapping the picture toggles this row's details panel together with its stored entry.
		CouponClickListener expandListener = new CouponClickListener(this,holder.expandLayout,position);
		holder.pictureView.setOnClickListener(expandListener);
		return convertView;
	}
	
	public void setOnClaimListener(TextCallback claimListener){
		this.claimListener = claimListener;
	}
	
	public void setListView(ListView listView){
		this.listView = listView;
	}
	
	/**
	 * Adds visibility entries for the new items after the data changes. A new list, not the same
	 * one grown by a page, drops the old entries first.
	 */
	@Override
	public void setCount(List<StoreCoupon> items){
		// The check compares references. The same list object grown by a page keeps its entries:
		// 10 kept plus 10 new GONE when it grows to 20. A different list of 5 items starts over
		// with 5 GONE entries.
		if(items != this.items && visibilities != null)
			visibilities.clear();
		super.setCount(items);
		// Runs after super.setCount because it sizes the list from the items field.
		initVisibilities();
	}

}
