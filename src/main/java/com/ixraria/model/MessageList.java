/*
 * Parses a message list response into an array of PushMessage objects, and keeps its own text
 * copies of message and status besides the ones BaseResponse stores.
 */
package com.ixraria.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jsy.mk.util.StringUtil;

public final class MessageList extends BaseResponse {
	private MessageList(String jsonData) throws JSONException {
		super(jsonData);
	}

	public static MessageList getInstance(String jsonData) {
		try {
			return new MessageList(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final String getMessage() {
		return message;
	}

	public final String getStatus() {
		return status;
	}

	@Override
	public final void parseJSON(JSONObject json) {
		try {
			if (json.has("message")) {
				this.message = json.getString("message");
			}

			if (json.has("status")) {
				// Read as text, so a numeric status such as 200 comes back from getStatus as
				// "200".
				this.status = json.getString("status");
			}

			if (json.has("list")) {
				JSONArray messages = json.getJSONArray("list");
				if (StringUtil.isNotEmpty(messages) && messages.length() > 0) {
					// messages stays null when list is missing or empty; each element is read as a
					// string and parsed again, and an entry is null when that parse fails.
					this.messages = new PushMessage[messages.length()];
					for (int i = 0; i < this.messages.length; i++) {
						this.messages[i] = PushMessage.getInstance(messages
								.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	private String message;
	private String status;
	public PushMessage[] messages;
}
