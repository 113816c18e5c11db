/*
 * Parses a store response into a store detail, a collected flag, a page count, a coupon list, a
 * status and a message. Instances come only from getInstance. parseJSON reads each key only when
 * it is present, so absent keys leave fields null, or 0 for totalpages.
 */
package com.ixraria.coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixraria.model.BaseResponse;
import jsy.mk.util.StringUtil;

public final class StoreResponse extends BaseResponse{
	private String message;
	private String status;
	private StoreDetail store;
	private String iscollect;
	private int totalpages;

	/**
	 * Null unless the response holds a non-empty "coupon" array; never an empty list.
	 */
	public List<StoreCoupon> coupons;

	private StoreResponse(String json) throws JSONException {
		super(json);
	}

	/**
	 * Any exception thrown while building the response, including a JSONException from the base
	 * constructor, yields null, so callers must check.
	 */
	public static StoreResponse getInstance(String json) {
		StoreResponse storeResponse;
		try {
			storeResponse = new StoreResponse(json);
		} catch (Exception e) {
			e.printStackTrace();
			storeResponse = null;
		}
		return storeResponse;
	}

	public final String getIscollect() {
		return iscollect;
	}
	public final String getMessage() {
		return message;
	}
	public final String getStatus() {
		return status;
	}
	public final StoreDetail getStore() {
		return store;
	}
	public final int getTotalpages() {
		return totalpages;
	}

	/**
	 * One JSONException stops all later keys. Example: if "totalpages" is not a number, getInt
	 * throws, and coupon, status and message are left unread.
	 */
	@Override
	public final void parseJSON(JSONObject json){
		try {
			if(json.has("store")){
				JSONObject storeObj = json.getJSONObject("store");
				if(StringUtil.isNotEmpty(storeObj)){
					// store stays null when StoreDetail.getInstance fails.
					store = StoreDetail.getInstance(storeObj);
				}
			}
			if(json.has("iscollect")){
				this.iscollect = json.getString("iscollect");
			}
			if(json.has("totalpages")){
				this.totalpages = json.getInt("totalpages");
			}
			if(json.has("coupon")){
				JSONArray couponArray = json.getJSONArray("coupon");
				// Each array element is converted through StoreCoupon.getInstance and added in
				// array order.
				if(couponArray!=null && couponArray.length()>0){
					coupons = new ArrayList<StoreCoupon>();
					for(int i=0; i<couponArray.length(); i++){
						StoreCoupon c = StoreCoupon.getInstance(couponArray.getJSONObject(i));
						coupons.add(c);
					}
				}
			}
			if(json.has("status")){
				setStatus(json.getString("status"));
			}
			if(json.has("message")){
				setMessage(json.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public final void setMessage(String message) {
		this.message = message;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final void setStore(StoreDetail store) {
		this.store = store;
	}
	public final void setTotalpages(int totalpages) {
		this.totalpages = totalpages;
	}
}
