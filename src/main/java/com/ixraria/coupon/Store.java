/*
 * Holds one store's id, distance, address, intro, name and thumbnail as strings read from a JSON
 * object; getInstance returns null on failure, and the setters allow editing.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店信息
 * 
 */
public final class Store extends BaseResponse {
	private String id, distance, storeName, storeAddr, storeIntro, storeThumb;

	private Store(JSONObject json) throws JSONException {
		super(json);
	}

	public static Store getInstance(JSONObject json) {
		Store _store = null;
		try {
			_store = new Store(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _store;
	}

	/**
	 * Distance is the raw string from the JSON; no unit handling or number parsing happens here.
	 */
	public final String getDistance() {
		return this.distance;
	}

	public final String getId() {
		return this.id;
	}

	public final String getStore_addr() {
		return this.storeAddr;
	}

	public final String getStore_intro() {
		return this.storeIntro;
	}

	public final String getStore_name() {
		return this.storeName;
	}

	public final String getStore_thumb() {
		return this.storeThumb;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		// There are no has() guards, so every key is required, and getString throws on the first
		// missing one. Reading stops there: if "store_addr" is missing, distance and id are set
		// while address, intro, name and thumb stay null.
		try {
			this.distance = jsonobject.getString("distance");
			this.id = jsonobject.getString("id");
			this.storeAddr = jsonobject.getString("store_addr");
			this.storeIntro = jsonobject.getString("store_intro");
			this.storeName = jsonobject.getString("store_name");
			this.storeThumb = jsonobject.getString("store_thumb");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setStore_addr(String store_addr) {
		this.storeAddr = store_addr;
	}

	public final void setStore_intro(String store_intro) {
		this.storeIntro = store_intro;
	}

	public final void setStore_name(String store_name) {
		this.storeName = store_name;
	}

	public final void setStore_thumb(String store_thumb) {
		this.storeThumb = store_thumb;
	}

}
