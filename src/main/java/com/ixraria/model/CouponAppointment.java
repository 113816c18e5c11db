/*
 * Parses a coupon appointment response string into its appointment flag, id and commodity fields;
 * getInstance returns null if the base constructor throws.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券预约信息
 */
public final class CouponAppointment extends BaseResponse {

	/**
	 * 构造方法
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private CouponAppointment(String data) throws JSONException {
		super(data);
	}

	public static CouponAppointment getInstance(String data) {
		try {
			return new CouponAppointment(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
		try {
			// Read in order inside one try block; a non-integer coupon_appointment throws and
			// leaves id and commodity unset.
			if (json.has("coupon_appointment")) {
				this.appointment = json.getInt("coupon_appointment");
			}
			if (json.has("get_id")) {
				this.id = json.getString("get_id");
			}
			if (json.has("coupon_commodity")) {
				this.commodity = json.getString("coupon_commodity");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int appointment;
	public String id;
	public String commodity;
}
