/*
 * Holds one store coupon parsed from a JSON object. getInstance passes the JSON to BaseResponse's
 * constructor, and parseJSON, an override, copies each present key into its field. Getter and
 * setter names follow the JSON keys in snake_case, such as getCoupon_end_time for coupon_end_time;
 * getCouponGoods and setCouponGoods are the only pair that differs. Setters let callers overwrite
 * any value after parsing.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 * 
 */
public final class StoreCoupon extends BaseResponse {
	/**
	 * All values are raw server strings, canGet included. Nothing is converted to numbers, dates
	 * or booleans here.
	 */
	private String id, couponName, cateName, couponPic, couponTotal,
			couponNum, couponStartTime, couponEndTime, couponMoney,
			couponDiscount, couponRule, storeAddr, storeName, canGet,
			couponCommodity;

	/**
	 * Takes Object, while getInstance only ever passes a JSONObject.
	 */
	private StoreCoupon(Object json) throws JSONException {
		super(json);
	}

	/**
	 * Returns null when construction throws, so callers that collect coupons must check each
	 * result.
	 */
	public static StoreCoupon getInstance(JSONObject json) {
		StoreCoupon _coupon = null;
		try {
			_coupon = new StoreCoupon(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _coupon;
	}

	/**
	 * Returns the can_get text as received, so callers must compare the string themselves.
	 */
	public final String getCan_get() {
		return this.canGet;
	}

	/**
	 * cate_name is stored as text; no category lookup happens here.
	 */
	public final String getCate_name() {
		return this.cateName;
	}
	
	/**
	 * Exposes the couponCommodity field, filled from the "coupon_commodity" key; setCouponGoods
	 * writes the same field.
	 */
	public final String getCouponGoods() {
		return this.couponCommodity;
	}

	public final String getCoupon_discount() {
		return this.couponDiscount;
	}

	public final String getCoupon_end_time() {
		return this.couponEndTime;
	}

	public final String getCoupon_money() {
		return this.couponMoney;
	}

	public final String getCoupon_name() {
		return this.couponName;
	}

	public final String getCoupon_num() {
		return this.couponNum;
	}

	public final String getCoupon_pic() {
		return this.couponPic;
	}

	public final String getCoupon_rule() {
		return this.couponRule;
	}

	public final String getCoupon_start_time() {
		return this.couponStartTime;
	}

	/**
	 * coupon_total and coupon_num are two separate strings, and nothing here compares them.
	 */
	public final String getCoupon_total() {
		return this.couponTotal;
	}

	public final String getId() {
		return this.id;
	}

	public final String getStore_addr() {
		return this.storeAddr;
	}

	public final String getStore_name() {
		return this.storeName;
	}

	/**
	 * Every key is optional, and a missing one leaves its field null. A JSONException stops
	 * parsing at that key and the fields read after it stay unset, so the order of these reads
	 * decides which values survive a bad response.
	 */
	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			// Filled from "id", unlike the "coupon_id" key that MemberCoupon reads.
			if (jsonobject.has("id"))
				this.id = jsonobject.getString("id");
			// has() guards each read, so an absent key skips its field instead of throwing.
			if (jsonobject.has("coupon_name"))
				this.couponName = jsonobject.getString("coupon_name");
			if (jsonobject.has("cate_name"))
				this.cateName = jsonobject.getString("cate_name");
			if (jsonobject.has("coupon_pic"))
				this.couponPic = jsonobject.getString("coupon_pic");
			if (jsonobject.has("coupon_total"))
				this.couponTotal = jsonobject.getString("coupon_total");
			if (jsonobject.has("coupon_num"))
				this.couponNum = jsonobject.getString("coupon_num");
			if (jsonobject.has("coupon_start_time"))
				this.couponStartTime = jsonobject
						.getString("coupon_start_time");
			if (jsonobject.has("coupon_end_time"))
				this.couponEndTime = jsonobject.getString("coupon_end_time");
			// coupon_money and coupon_discount are stored separately, and both may be set at once;
			// parsing does not choose between them.
			if (jsonobject.has("coupon_money"))
				this.couponMoney = jsonobject.getString("coupon_money");
			if (jsonobject.has("coupon_discount"))
				this.couponDiscount = jsonobject.getString("coupon_discount");
			if (jsonobject.has("coupon_rule"))
				this.couponRule = jsonobject.getString("coupon_rule");
			if (jsonobject.has("store_addr"))
				this.storeAddr = jsonobject.getString("store_addr");
			if (jsonobject.has("store_name"))
				this.storeName = jsonobject.getString("store_name");
			if (jsonobject.has("can_get"))
				this.canGet = jsonobject.getString("can_get");
			// coupon_commodity is read last. For example, if reading store_name fails, can_get and
			// coupon_commodity stay null while id through store_addr keep their values.
			if(jsonobject.has("coupon_commodity"))
				this.couponCommodity=jsonobject.getString("coupon_commodity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any string is accepted, including null, which matches the state of a coupon without can_get.
	 */
	public final void setCan_get(String canGet) {
		this.canGet = canGet;
	}

	public final void setCate_name(String cateName) {
		this.cateName = cateName;
	}

	public final void setCouponGoods(String goods) {
		this.couponCommodity = goods;
	}
	
	public final void setCoupon_discount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public final void setCoupon_end_time(String couponEndTime) {
		this.couponEndTime = couponEndTime;
	}

	public final void setCoupon_money(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public final void setCoupon_name(String couponName) {
		this.couponName = couponName;
	}

	public final void setCoupon_num(String couponNum) {
		this.couponNum = couponNum;
	}

	public final void setCoupon_pic(String couponPic) {
		this.couponPic = couponPic;
	}

	public final void setCoupon_rule(String couponRule) {
		this.couponRule = couponRule;
	}

	public final void setCoupon_start_time(String couponStartTime) {
		this.couponStartTime = couponStartTime;
	}

	public final void setCoupon_total(String couponTotal) {
		this.couponTotal = couponTotal;
	}

	/**
	 * Overwrites the value parsed from id. A later parseJSON call replaces it again only if that
	 * JSON has an id key.
	 */
	public final void setId(String id) {
		this.id = id;
	}

	public final void setStore_addr(String storeAddr) {
		this.storeAddr = storeAddr;
	}

	public final void setStore_name(String storeName) {
		this.storeName = storeName;
	}

}
