/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.g.c): the factory of the API object,
 * together with a stand-in wallet (a billing service).
 *
 * The wallet answers a payment request the way the real one hands back its result: it starts the
 * app's entry activity <package>.wxapi.WXPayEntryActivity with the answer in the Intent's extras,
 * and handleIntent reads it back and calls the handler's onResp.
 * It answers unpaid: errCode -2 (cancelled by the user), or -1 (failed) when the request is
 * incomplete. Only a test's own call to payNextForTest() makes the next complete payment answer
 * paid (errCode 0); no app code calls it.
 */
package com.c.a.b.g;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public final class c {

	private static final AtomicBoolean payNext = new AtomicBoolean(false);
	private static volatile String registeredAppId;

	private c() {
	}

	/**
	 * Makes the API object. It may run in a field initializer of an activity, so it only keeps the
	 * context and touches nothing else.
	 */
	public static a createWXAPI(Context context, String appId) {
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

	private static final class Api implements a {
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
		public boolean sendReq(com.c.a.b.d.a req) {
			if (!(req instanceof com.c.a.b.f.a) || context == null) {
				return false;
			}
			com.c.a.b.f.a payReq = (com.c.a.b.f.a) req;
			com.c.a.b.f.b resp = new com.c.a.b.f.b();
			resp.c = req.a_3;
			resp.d = req.b;
			if (!payReq.checkArgs()) {
				resp.a_3 = -1;
			} else if (payNext.compareAndSet(true, false)) {
				resp.a_3 = 0;
			} else {
				resp.a_3 = -2;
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
		public boolean handleIntent(Intent intent, b handler) {
			if (intent == null || handler == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			if (com.c.a.b.d.b.typeOf(extras) != 5) {
				return false;
			}
			com.c.a.b.f.b resp = new com.c.a.b.f.b();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
