/*
 * Parses a list response string into AppointmentRecord entries under the appointment key;
 * getInstance returns null when the base constructor rejects the text.
 */
package com.ixraria.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约记录列表返回数据
 */
public final class AppointmentList extends BaseResponse {
	/**
	 * 预约记录列表
	 */
	public List<AppointmentRecord> appointments;

	private AppointmentList(String jsonData) throws JSONException {
		super(jsonData);
	}

	public static AppointmentList getInstance(String jsonData) {
		try {
			return new AppointmentList(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
		try {
			if (json.has("appointment")) {
				JSONArray array = json.getJSONArray("appointment");
				// appointments stays null when the key is missing or the array is empty, so
				// callers must check for null, not just size.
				if (array != null && array.length() > 0) {
					this.appointments = new ArrayList<AppointmentRecord>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						// An entry is null when its record fails to parse; a non-object entry
						// throws and leaves the list partly filled.
						this.appointments.add(AppointmentRecord
								.getInstance(obj));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
