/*
 * Base for server responses: the constructor takes a JSONObject or its text, reads status and
 * message, then calls the subclass's parseJSON with the same object. Bad JSON text or empty params
 * make the constructor throw, which each subclass's getInstance turns into null.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

import jsy.mk.util.StringUtil;

public abstract class BaseResponse {
	private JSONObject params;
	public int mStatus;
	public String mMessage;

	public JSONObject getParams() {
		return params;
	}

	public abstract void parseJSON(JSONObject json);

	public BaseResponse() {
	}

	public BaseResponse(Object data) throws JSONException {
		if (data instanceof JSONObject) {
			this.params = (JSONObject) data;
		} else if (data instanceof String) {
			this.params = new JSONObject(data.toString());
		}

		if (!StringUtil.isEmpty(this.params)) {
			JSONObject json = this.params;
			try {
				if (json.has("message")) {
					this.mMessage = json.getString("message");
				}
				if (json.has("status")) {
					this.mStatus = json.getInt("status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called from the constructor, before subclass field initialisers run, so subclass
			// fields set here must not have initialisers.
			this.parseJSON(this.params);
		} else {
			throw new NullPointerException("json is null");
		}
	}
}
