/*
 * Holds a store category's id and name read from a JSON object; getInstance returns null when
 * construction throws.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息
 * 
 */
public final class StoreClass extends BaseResponse {
	private String id, className;

	private StoreClass(JSONObject json) throws JSONException {
		super(json);
	}

	public static StoreClass getInstance(JSONObject json) {
		StoreClass _storeClass = null;
		try {
			_storeClass = new StoreClass(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _storeClass;
	}

	public final String getClass_name() {
		return this.className;
	}

	public final String getId() {
		return this.id;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			// Both keys are required. className is read first, so a missing "class_name" leaves id
			// null too, while a missing "id" still keeps className.
			this.className = jsonobject.getString("class_name");
			this.id = jsonobject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setClass_name(String className) {
		this.className = className;
	}

	public final void setId(String id) {
		this.id = id;
	}

}
