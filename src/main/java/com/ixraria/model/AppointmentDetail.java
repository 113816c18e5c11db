/*
 * Parses one appointment detail object, with its coupon and store fields, from a JSON object that
 * BaseResponse hands to parseJSON during construction. getInstance wraps the private constructor
 * and returns null instead of throwing when the base rejects the input.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详细信息
 */
public final class AppointmentDetail extends BaseResponse {
	private AppointmentDetail(JSONObject json) throws JSONException {
		super(json);
	}

	public static AppointmentDetail getInstance(JSONObject json) {
		try {
			return new AppointmentDetail(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
		// All keys share one try block, so a failing read stops the rest. If appo_sex held "abc",
		// getInt would throw, and phone, time, coupon and store fields would stay null. Missing
		// keys just leave null or 0.
		try {
			if (json.has("get_id")) {
				this.id = json.getString("get_id");
			}
			if (json.has("appo_name")) {
				this.name = json.getString("appo_name");
			}
			if (json.has("appo_sex")) {
				this.sex = json.getInt("appo_sex");
			}
			if (json.has("appo_phone")) {
				this.phone = json.getString("appo_phone");
			}
			if (json.has("appo_time")) {
				this.time = json.getString("appo_time");
			}
			// 优惠券
			if (json.has("coupon_name")) {
				this.couponName = json.getString("coupon_name");
			}
			if (json.has("coupon_pic")) {
				this.couponPic = json.getString("coupon_pic");
			}
			if (json.has("coupon_start_time")) {
				this.couponStartTime = json.getString("coupon_start_time");
			}
			if (json.has("coupon_end_time")) {
				this.couponEndTime = json.getString("coupon_end_time");
			}
			if (json.has("coupon_rule")) {
				this.couponRule = json.getString("coupon_rule");
			}
			// 店铺
			if (json.has("store_name")) {
				this.storeName = json.getString("store_name");
			}
			if (json.has("store_addr")) {
				this.storeAddr = json.getString("store_addr");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These fields must stay without initialisers: parseJSON runs inside the super constructor,
	 * and an initialiser would run afterwards and overwrite the parsed value.
	 */
	public String id;
	public String name;
	public int sex;
	public String phone;
	public String time;

	public String couponName;
	public String couponPic;
	public String couponStartTime;
	public String couponEndTime;
	public String couponRule;

	public String storeName;
	public String storeAddr;
}
