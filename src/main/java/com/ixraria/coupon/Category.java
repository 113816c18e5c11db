/*
 * Turns one JSON object into a Category holding an "id" string and a "cate_name" string.
 * getInstance builds it through the private constructor and yields null on any exception.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class Category extends BaseResponse {
	private String categoryId;

	private String categoryName;

	private Category(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

	/**
	 * StoreListResult calls this once for each element of its "c_category" array.
	 */
	public static Category getInstance(JSONObject jsonObject) {
		Category category = null;
		try {
			category = new Category(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return category;
	}

	public final String getCate_name() {
		return categoryName;
	}

	public final String getId() {
		return categoryId;
	}

	@Override
	public final void parseJSON(JSONObject jsonObject) {
		try {
			// Absent keys leave the fields null. An exception on "id" skips reading "cate_name".
			if (jsonObject.has("id")) {
				categoryId = jsonObject.getString("id");
			}
			if (jsonObject.has("cate_name")) {
				categoryName = jsonObject.getString("cate_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setCate_name(String cate_name) {
		this.categoryName = cate_name;
	}

	public final void setId(String id) {
		this.categoryId = id;
	}
}
