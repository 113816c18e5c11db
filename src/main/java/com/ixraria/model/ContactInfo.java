package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact details that can be built from JSON text or filled field by field, and turned back into
 * JSON by toString.
 */
public final class ContactInfo {
	public String contact;
	public String mobile;
	public String sex;
	private JSONObject json;

	public ContactInfo() {
	}

	public ContactInfo(String jsonText) {
		try {
			// Invalid text leaves json null and all fields null; toString then builds from those
			// fields.
			json = new JSONObject(jsonText);
			if (json.has("contact")) {
				contact = json.getString("contact");
			}
			if (json.has("mobile")) {
				mobile = json.getString("mobile");
			}
			if (json.has("sex")) {
				sex = json.getString("sex");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		// The JSON parsed from text, or built on the first call, is kept and the fields are written
		// into it on every call, so field changes show up in its result.
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put("contact", contact);
			json.put("mobile", mobile);
			json.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
