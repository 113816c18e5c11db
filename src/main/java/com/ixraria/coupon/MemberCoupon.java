/*
 * Models one member coupon read from a JSON object, with eighteen string fields and two int fields
 * covering the coupon, its claim record and the issuing store. getInstance wraps the private
 * constructor and returns null on failure. parseJSON copies each key only when it is present, and
 * the setters let an instance be built or changed by hand. Implementing Serializable lets
 * instances be written and read with Java serialization.
 */
package com.ixraria.coupon;

import java.io.Serializable;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员优惠劵属性实体类
 * 
 */
public final class MemberCoupon extends BaseResponse implements
		Serializable {
	/**
	 * The fixed version lets Java serialization keep accepting streams written before compatible
	 * changes to this class; changing the value makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -8784710186748412708L;
	
	/**
	 * Amounts, times and coordinates are all held as the raw strings from the JSON, so callers
	 * must parse them themselves. Any field whose key is absent stays null.
	 */
	private String couponId, claimId, couponName, cateName, couponPic,
			couponNum, couponStartTime, couponEndTime, couponMoney,
			couponDiscount, couponRule, storeAddr, couponStoreId,
			storeName, storeLong, storeLat, couponCommodity,
			couponPresentPoints;
	/**
	 * Unlike the strings, these default to 0, so a missing "coupon_appointment" or "get_state" key
	 * reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int couponAppointment , claimState ;

	/**
	 * The parameter is typed Object, although getInstance only passes a JSONObject; the value is
	 * handed unchanged to BaseResponse.
	 */
	private MemberCoupon(Object json) throws JSONException {
		super(json);
	}

	public static MemberCoupon getInstance(JSONObject json) {
		MemberCoupon _memberCoupon = null;
		try {
			_memberCoupon = new MemberCoupon(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _memberCoupon;
	}

	public final String getCate_name() {
		return this.cateName;
	}

	public final int getCouponAppointment() {
		return couponAppointment;
	}

	public final String getCouponCommodity() {
		return couponCommodity;
	}

	public final String getCouponPresentPoints() {
		return couponPresentPoints;
	}

	public final String getCoupon_discount() {
		return this.couponDiscount;
	}

	/**
	 * The time is returned exactly as the JSON gave it, with no parsing or validation; the same
	 * holds for the start time.
	 */
	public final String getCoupon_end_time() {
		return this.couponEndTime;
	}

	public final String getCoupon_id() {
		return this.couponId;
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
	 * Backed by claimId, which parseJSON reads from the "get_id" key.
	 */
	public final String getGet_id() {
		return this.claimId;
	}

	public final int getGet_state() {
		return this.claimState;
	}

	public final String getStore_addr() {
		return this.storeAddr;
	}

	/**
	 * Backed by couponStoreId, which is read from "coupon_store_id" rather than from a "store_id"
	 * key.
	 */
	public final String getStore_id() {
		return this.couponStoreId;
	}

	public final String getStore_lat() {
		return this.storeLat;
	}

	public final String getStore_long() {
		return this.storeLong;
	}

	public final String getStore_name() {
		return this.storeName;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		// Keys are read in order inside one try. If a getString or getInt throws (for example,
		// getInt on a "get_state" value it cannot read as a number), every key below it is
		// skipped, and those fields keep their previous values.
		try {
			if (jsonobject.has("coupon_id"))
				this.couponId = jsonobject.getString("coupon_id");
			if (jsonobject.has("get_id"))
				this.claimId = jsonobject.getString("get_id");
			if (jsonobject.has("coupon_name"))
				this.couponName = jsonobject.getString("coupon_name");
			if (jsonobject.has("cate_name"))
				this.cateName = jsonobject.getString("cate_name");
			if (jsonobject.has("coupon_pic"))
				this.couponPic = jsonobject.getString("coupon_pic");
			if (jsonobject.has("coupon_num"))
				this.couponNum = jsonobject.getString("coupon_num");
			if (jsonobject.has("coupon_start_time"))
				this.couponStartTime = jsonobject
						.getString("coupon_start_time");
			if (jsonobject.has("coupon_end_time"))
				this.couponEndTime = jsonobject.getString("coupon_end_time");
			if (jsonobject.has("coupon_money"))
				this.couponMoney = jsonobject.getString("coupon_money");
			if (jsonobject.has("coupon_discount"))
				this.couponDiscount = jsonobject.getString("coupon_discount");
			if (jsonobject.has("coupon_rule"))
				this.couponRule = jsonobject.getString("coupon_rule");
			if (jsonobject.has("store_addr"))
				this.storeAddr = jsonobject.getString("store_addr");
			if (jsonobject.has("get_state"))
				this.claimState = jsonobject.getInt("get_state");
			if (jsonobject.has("coupon_store_id"))
				this.couponStoreId = jsonobject.getString("coupon_store_id");
			if (jsonobject.has("store_name"))
				this.storeName = jsonobject.getString("store_name");
			if (jsonobject.has("store_long"))
				this.storeLong = jsonobject.getString("store_long");
			if (jsonobject.has("store_lat"))
				this.storeLat = jsonobject.getString("store_lat");
			if (jsonobject.has("coupon_commodity"))
				this.couponCommodity = jsonobject.getString("coupon_commodity");
			if (jsonobject.has("coupon_appointment"))
				this.couponAppointment = jsonobject.getInt("coupon_appointment");
			if (jsonobject.has("coupon_present_points"))
				this.couponPresentPoints = jsonobject
						.getString("coupon_present_points");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setCate_name(String cate_name) {
		this.cateName = cate_name;
	}

	public final void setCouponAppointment(int couponAppointment) {
		this.couponAppointment = couponAppointment;
	}

	public final void setCouponCommodity(String couponCommodity) {
		this.couponCommodity = couponCommodity;
	}

	public final void setCouponPresentPoints(String couponPresentPoints) {
		this.couponPresentPoints = couponPresentPoints;
	}

	public final void setCoupon_discount(String coupon_discount) {
		this.couponDiscount = coupon_discount;
	}

	public final void setCoupon_end_time(String coupon_end_time) {
		this.couponEndTime = coupon_end_time;
	}

	public final void setCoupon_id(String coupon_id) {
		this.couponId = coupon_id;
	}

	public final void setCoupon_money(String coupon_money) {
		this.couponMoney = coupon_money;
	}

	public final void setCoupon_name(String coupon_name) {
		this.couponName = coupon_name;
	}

	public final void setCoupon_num(String coupon_num) {
		this.couponNum = coupon_num;
	}

	public final void setCoupon_pic(String coupon_pic) {
		this.couponPic = coupon_pic;
	}

	public final void setCoupon_rule(String coupon_rule) {
		this.couponRule = coupon_rule;
	}

	public final void setCoupon_start_time(String coupon_start_time) {
		this.couponStartTime = coupon_start_time;
	}

	public final void setGet_id(String get_id) {
		this.claimId = get_id;
	}

	public final void setGet_state(int get_state) {
		this.claimState = get_state;
	}

	public final void setStore_addr(String store_addr) {
		this.storeAddr = store_addr;
	}

	/**
	 * Sets couponStoreId, the same field that getStore_id returns and that the "coupon_store_id"
	 * key fills.
	 */
	public final void setStore_id(String store_id) {
		this.couponStoreId = store_id;
	}

	public final void setStore_lat(String store_lat) {
		this.storeLat = store_lat;
	}

	public final void setStore_long(String store_long) {
		this.storeLong = store_long;
	}

	public final void setStore_name(String store_name) {
		this.storeName = store_name;
	}

}
