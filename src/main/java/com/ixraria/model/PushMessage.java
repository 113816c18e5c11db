/*
 * Holds one push message, built either from server JSON through getInstance, which fills id, title
 * and content, or field by field through the public constructor and setters, as MsgDao does when
 * reading rows. Create time, show time and click state come only from setters. The parsed JSON
 * object is kept so toString can return it unchanged.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

import jsy.mk.util.StringUtil;

/**
 * 消息实体类，包含消息id、消息激发时间、消息内容、是否点击
 * 
 */
public final class PushMessage extends BaseResponse {
	/**
	 * 创建时间
	 */
	private long createTime;

	/**
	 * 显示时间
	 */
	private long showTime;

	/**
	 * 消息id
	 */
	private String id;

	/**
	 * 消息内容
	 */
	private String apmContent;

	/**
	 * 消息标题
	 */
	private String title;

	/**
	 * 是否点击
	 */
	private boolean clicked;
	
	/**
	 * Set only by parseJSON, so objects made with the no-arg constructor have none and toString
	 * returns an empty string.
	 */
	private JSONObject rawJson;

	public PushMessage() {
	}

	private PushMessage(String jsonData) throws JSONException {
		super(jsonData);
	}

	public static PushMessage getInstance(String jsonData) {
		try {
			return new PushMessage(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final String getApm_content() {
		return apmContent;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final String getId() {
		return id;
	}

	public final long getShowTime() {
		return showTime;
	}

	public final String getTitle() {
		return title;
	}

	public final boolean isClick() {
		return clicked;
	}

	@Override
	public final void parseJSON(JSONObject json) {
		// Kept before the reads, so toString still returns the full object even if a later key
		// fails to parse.
		this.rawJson = json;
		try {
			if (json.has("apm_content")) {
				this.apmContent = json.getString("apm_content");
			}
			if (json.has("id")) {
				this.id = json.getString("id");
			}
			if (json.has("apm_title")) {
				this.title = json.getString("apm_title");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setApm_content(String apm_content) {
		this.apmContent = apm_content;
	}

	public final void setClick(boolean isClick) {
		this.clicked = isClick;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public final String toString() {
		if (StringUtil.isNotEmpty(this.rawJson)) {
			return this.rawJson.toString();
		} else {
			return "";
		}
	}
}
