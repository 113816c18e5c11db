/*
 * Stand-in for the WeChat open SDK's ConstantsAPI: the kinds of request and answer (only the payment).
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

	/** The kind of a payment request and of its answer. */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
