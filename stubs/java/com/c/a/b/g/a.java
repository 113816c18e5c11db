/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.g.a): the API object the factory
 * com.c.a.b.g.c.createWXAPI gives.
 */
package com.c.a.b.g;

import android.content.Intent;

public interface a {

	/** Registers the app id with the wallet. */
	boolean registerApp(String appId);

	/** Sends a request to the wallet; its answer comes back through the app's entry activity. */
	boolean sendReq(com.c.a.b.d.a req);

	/** Reads an answer (or request) from the wallet out of the intent and hands it to the handler. */
	boolean handleIntent(Intent intent, b handler);
}
