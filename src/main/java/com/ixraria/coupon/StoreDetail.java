/*
 * Holds a store's profile parsed from JSON: id, name, intro, picture paths, address, two contact
 * numbers and coordinates. getInstance hands the JSON to BaseResponse's constructor. parseJSON, an
 * override, copies present keys in a fixed order and builds the picture list from the pic_path of
 * each store_multipic element. From store_addr onward it writes fields through the setters, so
 * parseJSON and the setters change the same state.
 */
package com.ixraria.coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixraria.model.BaseResponse;

/**
 * 商家信息对象
 */
public final class StoreDetail extends BaseResponse {
	/**
	 * Each field stays null until parseJSON finds its key. storePic is the exception: it is reset
	 * to an empty list once parsing reaches that step.
	 */
	private String id;
	private String storeName;
	private String storeIntro;
	private List<String> storePic;

	private String storeAddr;
	private String storePhone;
	private String storeMobile;

	private String storeLong;
	private String storeLat;
	/**
	 * Takes Object, while getInstance only passes a JSONObject.
	 */
	private StoreDetail(Object json) throws JSONException {
		super(json);
	}

	/**
	 * Returns null instead of throwing when construction fails, so callers must null-check the
	 * result.
	 */
	public static StoreDetail getInstance(JSONObject json) {
		StoreDetail storeInfo;
		try {
			storeInfo = new StoreDetail(json);
		} catch (Exception e) {
			e.printStackTrace();
			storeInfo = null;
		}
		return storeInfo;
	}

	public final String getId() {
		return id;
	}

	public final String getStoreMobile() {
		return storeMobile;
	}

	public final String getStore_addr() {
		return storeAddr;
	}

	public final String getStore_intro() {
		return storeIntro;
	}

	public final String getStore_lat() {
		return storeLat;
	}

	public final String getStore_long() {
		return storeLong;
	}

	public final String getStore_name() {
		return storeName;
	}

	public final String getStore_phone() {
		return storePhone;
	}

	/**
	 * Returns the list itself, not a copy, so changes a caller makes to it are seen by this
	 * object.
	 */
	public final List<String> getStore_pic() {
		return storePic;
	}

	/**
	 * Every key is optional. An absent key leaves its field unchanged. A JSONException stops
	 * parsing at that key, keeping the fields already set and skipping the rest.
	 */
	@Override
	public final void parseJSON(JSONObject json){
		try {
			if(json.has("id")){
				this.id = json.getString("id");
			}
			if(json.has("store_name")){
				this.storeName = json.getString("store_name");
			}
			if(json.has("store_intro")){
				this.storeIntro = json.getString("store_intro");
			}
			JSONArray jsonArr = new JSONArray();
			// A fresh list is assigned even without store_multipic, so getStore_pic() is empty
			// rather than null in that case.
			storePic = new ArrayList<String>();
			if(json.has("store_multipic")){
				jsonArr = json.getJSONArray("store_multipic");
				// For example, [{pic_path: a.jpg}, {pic_path: b.jpg}] gives [a.jpg, b.jpg]. If the
				// second element lacks pic_path, the list holds only a.jpg, and address, phones
				// and coordinates stay unset.
				for(int i=0; i<jsonArr.length(); i++){
					// Every array element must be an object with pic_path. Otherwise parsing stops
					// here, keeping the pictures added so far.
					storePic.add(jsonArr.getJSONObject(i).getString("pic_path"));
				}
			}
			if(json.has("store_addr")){
				// From here on, values go through the public setters, so a subclass cannot
				// intercept them because the setters are final.
				setStore_addr(json.getString("store_addr"));
			}
			// The manager_phone and manager_mobile keys fill storePhone and storeMobile.
			// Coordinates below are kept as strings, unparsed.
			if(json.has("manager_phone")){
				setStore_phone(json.getString("manager_phone"));
			}
			if(json.has("manager_mobile")){
				setStoreMobile(json.getString("manager_mobile"));
			}
			if(json.has("store_long")){
				setStore_long(json.getString("store_long"));
			}
			if(json.has("store_lat")){
				setStore_lat(json.getString("store_lat"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setId(String id) {
		this.id = id;
	}
	public final void setStoreMobile(String storeMobile) {
		this.storeMobile = storeMobile;
	}
	public final void setStore_addr(String storeAddr) {
		this.storeAddr = storeAddr;
	}
	public final void setStore_intro(String storeIntro) {
		this.storeIntro = storeIntro;
	}
	public final void setStore_lat(String storeLat) {
		this.storeLat = storeLat;
	}
	public final void setStore_long(String storeLong) {
		this.storeLong = storeLong;
	}
	public final void setStore_name(String storeName) {
		this.storeName = storeName;
	}
	public final void setStore_phone(String storePhone) {
		this.storePhone = storePhone;
	}
	/**
	 * Replaces the list reference. Passing null makes getStore_pic return null until parseJSON
	 * gets past the store_intro step again.
	 */
	public final void setStore_pic(List<String> storePic) {
		this.storePic = storePic;
	}
}
