/*
 * Wraps one hot-search entry from a JSON object that carries only a store name; getInstance
 * returns null if construction throws.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotSearch extends BaseResponse {
	private String storeName;

	private HotSearch(JSONObject json) throws JSONException {
		super(json);
	}

	public static HotSearch getInstance(JSONObject json) {
		HotSearch _hotSearch = null;
		try {
			_hotSearch = new HotSearch(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _hotSearch;
	}

	public final String getStore_name() {
		return this.storeName;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			// There is no has() guard here: a missing "store_name" makes getString throw, the
			// exception is printed, and storeName stays null.
			this.storeName = jsonobject.getString("store_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setStore_name(String store_name) {
		this.storeName = store_name;
	}

}
