/*
 * Background task that repeatedly asks the server whether the order is paid, then passes the
 * answer to WXPayEntryActivity. One static instance is kept, and getInstance cancels the previous
 * one before the caller executes the new task with the URL as its first argument. doInBackground
 * runs queryPayResult off the main thread, and onPostExecute hands the boolean to wxPayTaskBack.
 */
package com.ixraria.wxapi;

import android.os.AsyncTask;

import com.ixraria.model.EmptyResponse;
import com.ixraria.base.ui.HttpPostRequest;

import java.util.HashMap;
import java.util.Iterator;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class WXPayTask extends
		AsyncTask<String, Integer, Boolean> {

	private WXPayEntryActivity activity;
	private static WXPayTask instance;

	private WXPayTask(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	// Polls the server for the payment result, up to 30 times, once a second
	private Boolean queryPayResult(String... params){

		// Only status 1 stops the loop with true; statuses 0, 2 and any other value just log and
		// retry. With no confirmation the loop runs 30 rounds of request plus one-second sleep,
		// about 30 seconds plus request time, then returns false.
		int queryNum = 0;
		boolean hasResult = false;

		while (queryNum < 30) {
			
			// The order parameters are rebuilt from preferences every round. params[0] is the URL,
			// so executing the task without an argument throws.
			String responseData = HttpPostRequest.executeNetOperation(
					buildOrderParams(), params[0]);
			activity.debug("responseData=" + responseData);

			// A null or empty reply counts as no result for this round.
			if (StringUtil.isNotEmpty(responseData)) {
				EmptyResponse result = EmptyResponse.getInstance(responseData);

				switch (result.mStatus) {

				case 1:
					hasResult = true;
					break;

				case 0:
					activity.debug("msg=" + result.mMessage);
					break;
					
				case 2:
					activity.debug("msg=" + result.mMessage);
					break;

				default:
					break;
				}

			}

			if (hasResult) {
				break;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			queryNum++;

			// Cancellation is checked only after the sleep. cancel(true) from getInstance
			// interrupts the sleep, the exception is caught, and the loop stops here with false.
			if (isCancelled()) {
				hasResult = false;
				break;
			}
		}

		return hasResult;
	}
	
	/**
	 * Turns the JSON object stored as the order parameter in preferences into a map. getString
	 * turns numbers into text. Invalid JSON yields the keys copied before the error, possibly
	 * none.
	 */
	private static HashMap<String, Object> buildOrderParams() {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			
			JSONObject obj = new JSONObject(AppPreferences.getOrderParam());
			Iterator<String> iterProp = obj.keys();
			
			for(; iterProp.hasNext();){
				
				String key = iterProp.next();
				String value = obj.getString(key);
				map.put(key, value);
				
				LogUtils.debug(WXPayEntryActivity.class, "key=" + key + ",value=" + value);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}
	
	public static WXPayTask getInstance(WXPayEntryActivity activity){
		
		if(instance != null){
			instance.cancel(true);
			instance = null;
		}
		
		// After the block above, this condition always holds, so every call returns a new task.
		if(instance == null){
			instance = new WXPayTask(activity);
		}
		
		return instance;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		return queryPayResult(params);
	}

	@Override
	protected final void onPostExecute(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		activity.wxPayTaskBack(isSuccess);
	}
}
