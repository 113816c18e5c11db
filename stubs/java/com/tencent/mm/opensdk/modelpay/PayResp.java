/*
 * Stand-in for the WeChat open SDK's PayResp: the wallet's answer to a payment request (type 5).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Has none of the SDK PayResp's own fields, such as prepayId or extData.
 */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
