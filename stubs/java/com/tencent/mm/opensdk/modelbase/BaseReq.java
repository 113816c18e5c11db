/*
 * Stand-in for the WeChat open SDK's BaseReq: the base of a request between the app and the wallet.
 * Only the fields the app reads; written from the app's callers.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

	/** Transaction id of the request. */
	public String transaction;
	/** Open id of the user. */
	public String openId;

	/** The kind of request (ConstantsAPI.COMMAND_PAY_BY_WX is a payment). */
	public abstract int getType();
}
