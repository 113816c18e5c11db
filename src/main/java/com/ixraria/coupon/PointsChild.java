/*
 * Holds one points entry for a member: its title, image, points and time. It can be built from a
 * JSON object through getInstance, which returns null on failure, or created empty through the
 * public constructor and filled with setters.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员积分的子项数据
 * 
 */
public final class PointsChild extends BaseResponse {
	private String image, date, number, title;

	/**
	 * This constructor passes no JSON to BaseResponse, so every field stays null until a setter
	 * runs.
	 */
	public PointsChild() {
	}

	private PointsChild(Object json) throws JSONException {
		super(json);
	}

	public static PointsChild getInstance(JSONObject json) {
		PointsChild _pointsChild = null;
		try {
			_pointsChild = new PointsChild(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _pointsChild;
	}

	public final String getDate() {
		return this.date;
	}

	public final String getImage() {
		return this.image;
	}

	public final String getNumber() {
		return this.number;
	}

	public final String getTitle() {
		return this.title;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		// The JSON keys differ from the field names: "name" fills title, "pic" fills image,
		// "points" fills number and "time" fills date.
		try {
			if (jsonobject.has("name"))
				this.title = jsonobject.getString("name");
			if (jsonobject.has("pic"))
				this.image = jsonobject.getString("pic");
			if (jsonobject.has("points"))
				this.number = jsonobject.getString("points");
			if (jsonobject.has("time"))
				this.date = jsonobject.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
