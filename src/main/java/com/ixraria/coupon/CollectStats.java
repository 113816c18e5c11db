/*
 * Holds coupon-collection statistics read from a JSON response: three counts kept as strings, plus
 * an optional nested user record built through UserInfo.getInstance. Callers go through
 * getInstance, which returns null instead of throwing when construction fails. Fields are filled
 * only by parseJSON or by the setters.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领券统计
 * 
 */
public final class CollectStats extends BaseResponse {
	private String collectCount, getCount, ratio;
	private UserInfo user;

	private CollectStats(String json) throws JSONException {
		super(json);
	}

	/**
	 * Any exception from the constructor is printed and swallowed, so callers must check the
	 * result for null.
	 */
	public static CollectStats getInstance(String json) {
		CollectStats _collectStats = null;
		try {
			_collectStats = new CollectStats(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _collectStats;
	}

	public final String getCollect_num() {
		return this.collectCount;
	}

	public final String getGet_num() {
		return this.getCount;
	}

	public final String getRatio() {
		return this.ratio;
	}

	public final UserInfo getUser() {
		return this.user;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		try {
			if (jsonobject.has("collect_num"))
				this.collectCount = jsonobject.getString("collect_num");
			if (jsonobject.has("get_num"))
				this.getCount = jsonobject.getString("get_num");
			if (jsonobject.has("ratio"))
				this.ratio = jsonobject.getString("ratio");
			// The nested object goes through UserInfo.getInstance, so user stays null when the key
			// is missing or when that nested build fails.
			if (jsonobject.has("user"))
				this.user = UserInfo
						.getInstance(jsonobject.getJSONObject("user"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setCollect_num(String collect_num) {
		this.collectCount = collect_num;
	}

	public final void setGet_num(String get_num) {
		this.getCount = get_num;
	}

	public final void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public final void setUser(UserInfo user) {
		this.user = user;
	}

}
