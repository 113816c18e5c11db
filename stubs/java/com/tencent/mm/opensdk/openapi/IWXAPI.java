/*
 * Stand-in for the WeChat open SDK's IWXAPI: the API object that WXAPIFactory.createWXAPI gives.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Registers the app id with the wallet. */
	boolean registerApp(String appId);

	/** Sends a request to the wallet; its answer comes back through the app's entry activity. */
	boolean sendReq(BaseReq req);

	/** Reads an answer (or request) from the wallet out of the intent and hands it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
