/*
 * Holds the status code and message of a JSON server reply. The raw string goes to the DataModel
 * constructor, and parseJSON copies the "status" and "message" keys into the fields behind the
 * getters and setters.
 */
package com.ixraria.shop.response;

import com.ixraria.model.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse extends DataModel {

	private int status2;
	private String message2;

	public ApiResponse(String dataString) {
		super(dataString);
	}

	// 自定义对象的get和set方法
	public final String getMessage() {
		return this.message2;
	}

	public final int getStatus() {
		return this.status2;
	}

	@Override
	public final void parseJSON(JSONObject jsonObject) {
		// A missing key leaves its field as it was (0 or null by default). A value of the wrong
		// type throws JSONException, which is only logged, and any field already set keeps its
		// value.
		try {
			if (jsonObject.has("status")) {
				this.status2 = jsonObject.getInt("status");
			}

			if (jsonObject.has("message")) {
				this.message2 = jsonObject.getString("message");
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
	}

	public final void setMessage(String message) {
		this.message2 = message;
	}

	public final void setStatus(int status) {
		this.status2 = status;
	}

}
