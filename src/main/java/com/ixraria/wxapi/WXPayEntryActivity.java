/*
 * Receives WeChat SDK callbacks and acts on the payment result. On success it shows a loading
 * indicator and starts WXPayTask to poll the server. The task reports back through wxPayTaskBack,
 * which shows a result dialog whose button closes this screen and the booking screen. A failed or
 * cancelled payment shows a toast instead.
 */
package com.ixraria.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixraria.base.activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jsy.mk.R;
import jsy.mk.util.LogUtils;

public final class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	public final void debug(String msg) {
		LogUtils.debug(getClass(), msg);
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent dispatches the launching intent to onReq or onResp on this handler.
        this.api.handleIntent(getIntent(), this);
        
	}
	
	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return the newest intent. The api field must
		// already have been created by onCreate.
		setIntent(intent);
		this.api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public final void onReq(BaseReq req) {
		String objStr = "openId:"+req.openId +",transId=" +req.transaction;
		LogUtils.debug(getClass(), "onReq=" + objStr);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public final void onResp(BaseResp resp) {

		// Only pay responses are handled; any other response type skips both the switch and the
		// log line.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			switch (resp.errCode) {
			// getInstance cancels any polling task that is still running, so only the newest one
			// reports back.
			case 0:

				showLoading(null, getString(2131034120));
				WXPayTask.getInstance(this).executeOnExecutor(
						WXPayTask.THREAD_POOL_EXECUTOR, "https://www.shop.example/Home/Pay/appointment_submit");

				break;

			case -1:
				toast(2131034122, false);
				finish();
				break;
			case -2:
				toast(2131034121, false);
				finish();

			default:
				break;
			}
			
			String objStr = "openId:"+resp.openId +",transId=" +resp.transaction + ",resp.getType()=" + resp.getType() + ",resp.errCode=" + resp.errCode;
			debug("obj=" + objStr);
		}

	}
	
	/**
	 * Called from WXPayTask.onPostExecute on the main thread. isSuccess is false when no
	 * confirmation arrived within the polling limit.
	 */
	public final void wxPayTaskBack(boolean isSuccess){
		hideLoading();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(isSuccess?getString(2131034123):getString(2131034122));
		dialog.setNegativeButton(android.R.string.ok, new PayDialogClickListener(this));
		dialog.show();
	}
}
