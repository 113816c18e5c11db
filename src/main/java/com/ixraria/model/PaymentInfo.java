/*
 * Parses a payment response string into the pay total and available points, both kept as text, and
 * the present_enough integer; getInstance returns null if the base constructor throws.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付及积分信息
 */
public final class PaymentInfo extends BaseResponse {
	private PaymentInfo(String jsonData) throws JSONException {
		super(jsonData);
	}

	public static PaymentInfo getInstance(String jsonData) {
		try {
			return new PaymentInfo(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
		try {
			if (json.has("pay_total")) {
				this.payTotal = json.getString("pay_total");
			}
			if (json.has("available_points")) {
				this.availablePoints = json.getString("available_points");
			}
			// Read last in the shared try block, so a non-integer value here loses only this
			// field.
			if (json.has("present_enough")) {
				this.presentEnough = json.getInt("present_enough");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String payTotal;
	public String availablePoints;
	public int presentEnough;
}
