/*
 * Parses a response whose info object becomes an AppointmentDetail; getInstance returns null when
 * the base constructor throws.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠券详细信息返回数据
 */
public final class InfoResponse extends BaseResponse {

	public static InfoResponse getInstance(String jsonData) {
		try {
			return new InfoResponse(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param jsonData
	 * @throws JSONException
	 */
	private InfoResponse(String jsonData) throws JSONException {
		super(jsonData);
	}

	/**
	 * 优惠券信息
	 */
	public AppointmentDetail info;

	@Override
	public final void parseJSON(JSONObject json) {
		try {
			if (json.has("info")) {
				// info stays null when the key is absent, and is also null when
				// AppointmentDetail.getInstance fails on the nested object.
				info = AppointmentDetail.getInstance(json.getJSONObject("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
