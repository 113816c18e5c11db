/*
 * Builds an array of MemberCoupon from the "member_coupon" array of a JSON response; getInstance
 * returns null when construction throws.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员优惠劵列表
 * 
 */
public final class MemberCouponList extends BaseResponse {
	private MemberCoupon[] memberCoupon;

	private MemberCouponList(Object json) throws JSONException {
		super(json);
	}

	public static MemberCouponList getInstance(String json) {
		MemberCouponList _memberCouponList = null;
		try {
			_memberCouponList = new MemberCouponList(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _memberCouponList;
	}

	public final MemberCoupon[] getMember_coupon() {
		return this.memberCoupon;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			if (jsonobject.has("member_coupon")) {
				JSONArray _jArray = jsonobject.getJSONArray("member_coupon");
				// The array is allocated only for a non-empty list, so a missing key or [] leaves
				// memberCoupon null rather than zero-length. An entry is null when
				// MemberCoupon.getInstance fails, and a non-object element throws, which leaves
				// that slot and all later slots null.
				if (_jArray != null && _jArray.length() > 0) {
					memberCoupon = new MemberCoupon[_jArray.length()];
					for (int i = 0; i < memberCoupon.length; i++) {
						this.memberCoupon[i] = MemberCoupon.getInstance(_jArray
								.getJSONObject(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
