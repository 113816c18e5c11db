/*
 * Base for server data models that reads status and message itself and passes the whole JSON
 * object on to the subclass's parseJSON. Unlike BaseResponse, it catches a JSONException from bad
 * string input, leaving the object with null params and no parsed fields.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

import jsy.mk.util.StringUtil;

/**
 * 服务端返回数据的基类,此基类保留上层status/message字段,子类只关心自己的业务字段
 * 
 */
public abstract class BaseModel {	
	/**
	 * 返回服务端返回数据
	 * 
	 * @return
	 */
	public JSONObject getParams() {
		return params;
	}

	/**
	 * parse Json
	 * 
	 * @param jsonData
	 */
	public abstract void parseJSON(JSONObject jsonData);

	/**
	 * 服务端返回数据
	 */
	protected JSONObject params;

	/**
	 * 服务端状态码
	 */
	public int status;
	/**
	 * 服务端返回信息
	 */
	public String message;

	/**
	 * 初始化参数
	 */
	public BaseModel() {
	}

	/**
	 * 初始化参数
	 * 
	 * @param data
	 *            服务端返回数据
	 */
	public BaseModel(Object data) {
		try {
			// 初始化服务端数据
			if (data instanceof JSONObject) {
				this.params = (JSONObject) data;

			} else if (data instanceof String) {
				// A malformed string throws here and is caught below, so construction ends without
				// parseJSON being called.
				this.params = new JSONObject(data.toString());
			}

			if (!StringUtil.isEmpty(this.params)) {
				JSONObject json = this.params;
				// 解析上层数据
				try {
					if (json.has("message")) {
						this.message = json.getString("message");
					}
					if (json.has("status")) {
						this.status = json.getInt("status");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 解析子全具体业务数据
				this.parseJSON(this.params);
			} else {
				// Not caught by the JSONException handler, so it reaches the caller.
				throw new NullPointerException("json is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
