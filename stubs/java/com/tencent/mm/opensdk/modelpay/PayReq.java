/*
 * Stand-in for the WeChat open SDK's PayReq: a payment request, its fields set
 * by the app (BookingServiceActivity, WXUtil.genAppSign).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** App id. */
	public String appId;
	/** Partner (merchant) id. */
	public String partnerId;
	/** Prepay id. */
	public String prepayId;
	/** Nonce. */
	public String nonceStr;
	/** Time stamp. */
	public String timeStamp;
	/** Package value. */
	public String packageValue;
	/** Sign. */
	public String sign;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}

	/** Whether every field the wallet needs is filled. */
	public boolean checkArgs() {
		return filled(appId) && filled(partnerId) && filled(prepayId) && filled(nonceStr) && filled(timeStamp) && filled(packageValue) && filled(sign);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
