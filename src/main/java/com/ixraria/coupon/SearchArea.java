/*
 * Holds a search area's code and name parsed from a JSON object. getInstance hands the JSON to
 * BaseResponse's constructor and returns null if that throws. parseJSON, an override, fills the
 * two fields, and the setters can change them afterwards.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchArea extends BaseResponse {
	// 编号
	private String code;
	// 名称
	private String name;

	private SearchArea(JSONObject json) throws JSONException {
		super(json);
	}

	/**
	 * Any construction exception is printed and swallowed, so callers must null-check the result.
	 */
	public static SearchArea getInstance(JSONObject json) {
		SearchArea area = null;
		try {
			area = new SearchArea(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return area;
	}

	public final String getCode() {
		return this.code;
	}

	public final String getName() {
		return this.name;
	}

	
	/**
	 * Both keys are required. A missing "code" throws before "name" is read, leaving both null,
	 * and the exception is only printed.
	 */
	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			this.code = jsonobject.getString("code");
			this.name = jsonobject.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
