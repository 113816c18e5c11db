/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.g.b): the app's handler of what the
 * wallet sends (WXPayEntryActivity implements it).
 */
package com.c.a.b.g;

public interface b {

	void onReq(com.c.a.b.d.a req);

	void onResp(com.c.a.b.d.b resp);
}
