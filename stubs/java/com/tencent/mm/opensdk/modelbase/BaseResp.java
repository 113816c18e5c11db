/*
 * Stand-in for the WeChat open SDK's BaseResp: the base of the wallet's answer to a request.
 * errCode: 0 done, -1 failed, -2 cancelled by the user. It travels to the app's
 * entry activity in an Intent's extras.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/**
	 * These extra keys are this stub's own, not the SDK's, so the extras pair with this stub's
	 * fromBundle and typeOf.
	 */
	static final String KEY_TYPE = "stub_wxapi_resp_type";
	static final String KEY_ERR_CODE = "stub_wxapi_resp_errcode";
	static final String KEY_TRANSACTION = "stub_wxapi_resp_transaction";
	static final String KEY_OPEN_ID = "stub_wxapi_resp_openid";

	/** errCode: 0 done, -1 failed, -2 cancelled by the user. */
	public int errCode;
	/** Transaction id of the request answered. */
	public String transaction;
	/** Open id of the user. */
	public String openId;

	/** The kind of request answered (ConstantsAPI.COMMAND_PAY_BY_WX is a payment). */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt(KEY_ERR_CODE, errCode);
		bundle.putString(KEY_TRANSACTION, transaction);
		bundle.putString(KEY_OPEN_ID, openId);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE, -1);
		transaction = bundle.getString(KEY_TRANSACTION);
		openId = bundle.getString(KEY_OPEN_ID);
	}

	/** The kind of answer the extras carry, or 0 when they carry none. */
	public static int typeOf(Bundle bundle) {
		return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
	}
}
