/*
 * Holds a user's phone, photo, nickname and available points as strings read from a JSON object;
 * CollectStats uses it as its nested user. getInstance returns null on failure, and parseJSON
 * reads each key only when it is present.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo extends BaseResponse {
	private String userPhone, userPhoto, userNick, userAvailablePoints;

	/**
	 * The parameter is typed Object, although getInstance passes a JSONObject; the value goes
	 * unchanged to BaseResponse.
	 */
	private UserInfo(Object json) throws JSONException {
		super(json);
	}

	public static UserInfo getInstance(JSONObject json) {
		UserInfo _user = null;
		try {
			_user = new UserInfo(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _user;
	}

	public final String getUserAvailablePoints() {
		return this.userAvailablePoints;
	}

	public final String getUser_nick() {
		return this.userNick;
	}

	public final String getUser_phone() {
		return this.userPhone;
	}

	public final String getUser_photo() {
		return this.userPhoto;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		// Absent keys leave their fields null. All four reads share one try, so a failure on one
		// skips the keys after it, in the order nick, phone, photo, points.
		try {
			if (jsonobject.has("user_nick"))
				this.userNick = jsonobject.getString("user_nick");
			if (jsonobject.has("user_phone"))
				this.userPhone = jsonobject.getString("user_phone");
			if (jsonobject.has("user_photo"))
				this.userPhoto = jsonobject.getString("user_photo");
			if (jsonobject.has("user_available_points"))
				this.userAvailablePoints = jsonobject
						.getString("user_available_points");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setUserAvailablePoints(String userAvailablePoints) {
		this.userAvailablePoints = userAvailablePoints;
	}

	public final void setUser_nick(String user_nick) {
		this.userNick = user_nick;
	}

	public final void setUser_phone(String user_phone) {
		this.userPhone = user_phone;
	}

	public final void setUser_photo(String user_photo) {
		this.userPhoto = user_photo;
	}

}
