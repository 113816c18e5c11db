/*
 * Stand-in for the WeChat open SDK's WXAPIFactory: the factory of the API object,
 * together with a stand-in wallet (a billing service).
 *
 * The wallet answers a payment request the way the real one hands back its result: it starts the
 * app's entry activity <package>.wxapi.WXPayEntryActivity with the answer in the Intent's extras,
 * and handleIntent reads it back and calls the handler's onResp.
 * It answers unpaid: errCode -2 (cancelled by the user), or -1 (failed) when the request is
 * incomplete. Only a test's own call to payNextForTest() makes the next complete payment answer
 * paid (errCode 0); no app code calls it.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WXAPIFactory {

	private static final AtomicBoolean payNext = new AtomicBoolean(false);
	private static volatile String registeredAppId;

	private WXAPIFactory() {
	}

	/**
	 * Makes the API object. It may run in a field initializer of an activity, so it only keeps the
	 * context and touches nothing else.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	/** For tests only: the next complete payment request is answered paid (errCode 0). */
	public static void payNextForTest() {
		payNext.set(true);
	}

	/** The app id last given to registerApp, or null. */
	public static String registeredAppId() {
		return registeredAppId;
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Any request but a payment gives false here, where the SDK would pass it on to
			// WeChat; no WeChat app is opened.
			if (!(req instanceof PayReq) || context == null) {
				return false;
			}
			PayReq payReq = (PayReq) req;
			PayResp resp = new PayResp();
			resp.transaction = req.transaction;
			resp.openId = req.openId;
			if (!payReq.checkArgs()) {
				resp.errCode = -1;
			} else if (payNext.compareAndSet(true, false)) {
				resp.errCode = 0;
			} else {
				resp.errCode = -2;
			}
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtras(extras);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			// Only payment answers reach the handler; unlike the SDK, nothing here ever calls
			// onReq.
			if (BaseResp.typeOf(extras) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
