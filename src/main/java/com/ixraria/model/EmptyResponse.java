/*
 * Response with no body fields: only the status and message read by BaseResponse are kept, and
 * getInstance returns null for unparsable text.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmptyResponse extends BaseResponse {
	private EmptyResponse(String jsonData) throws JSONException {
		super(jsonData);
	}

	public static EmptyResponse getInstance(String jsonData) {
		try {
			return new EmptyResponse(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public final void parseJSON(JSONObject json) {
	}
}
