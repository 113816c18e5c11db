/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.d.b): the base of the wallet's answer
 * to a request. errCode (a_3): 0 done, -1 failed, -2 cancelled by the user. It travels to the app's
 * entry activity in an Intent's extras.
 */
package com.c.a.b.d;

import android.os.Bundle;

public abstract class b {

	static final String KEY_TYPE = "stub_wxapi_resp_type";
	static final String KEY_ERR_CODE = "stub_wxapi_resp_errcode";
	static final String KEY_TRANSACTION = "stub_wxapi_resp_transaction";
	static final String KEY_OPEN_ID = "stub_wxapi_resp_openid";

	/** errCode: 0 done, -1 failed, -2 cancelled by the user. */
	public int a_3;
	/** Transaction id of the request answered. */
	public String c;
	/** Open id of the user. */
	public String d;

	/** The kind of request answered (5 is a payment). */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt(KEY_ERR_CODE, a_3);
		bundle.putString(KEY_TRANSACTION, c);
		bundle.putString(KEY_OPEN_ID, d);
	}

	public void fromBundle(Bundle bundle) {
		a_3 = bundle.getInt(KEY_ERR_CODE, -1);
		c = bundle.getString(KEY_TRANSACTION);
		d = bundle.getString(KEY_OPEN_ID);
	}

	/** The kind of answer the extras carry, or 0 when they carry none. */
	public static int typeOf(Bundle bundle) {
		return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
	}
}
