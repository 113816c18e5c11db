/*
 * Parses one appointment record, holding coupon, store and appointment contact fields, from a JSON
 * object; getInstance returns null when construction throws.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详细信息
 */
public final class AppointmentRecord extends BaseResponse {
	// 构造方法
	private AppointmentRecord(JSONObject json) throws JSONException {
		super(json);
	}

	public static AppointmentRecord getInstance(JSONObject json) {
		try {
			return new AppointmentRecord(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
		// One try block covers all keys, so a failed read skips those after it; appo_sex is read
		// last, so a bad sex value loses only itself.
		try {
			// 优惠券
			if (json.has("coupon_name")) {
				this.couponName = json.getString("coupon_name");
			}
			// 店铺
			if (json.has("store_name")) {
				this.storeName = json.getString("store_name");
			}
			if (json.has("store_addr")) {
				this.storeAddr = json.getString("store_addr");
			}

			if (json.has("appo_time")) {
				this.appoTime = json.getString("appo_time");
			}
			if (json.has("appo_name")) {
				this.appoName = json.getString("appo_name");
			}
			if (json.has("appo_phone")) {
				this.appoPhone = json.getString("appo_phone");
			}
			if (json.has("get_id")) {
				this.id = json.getString("get_id");
			}
			if (json.has("appo_sex")) {
				this.appoSex = json.getInt("appo_sex");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No initialisers here: parseJSON fills these from the super constructor, and an initialiser
	 * would run later and overwrite them.
	 */
	public String couponName;
	public String storeName;
	public String storeAddr;

	public String appoTime;
	public String appoName;
	public String appoPhone;
	public String id;
	public int appoSex;
}
