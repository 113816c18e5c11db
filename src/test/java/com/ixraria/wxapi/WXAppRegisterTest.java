/*
 * Sends the WeChat refresh-app broadcast through the application, runs pending work with
 * AppStart.idle so the app's receiver handles it, then checks that WXAPIFactory recorded the app
 * id "YOUR_WX_APP_ID".
 */
package com.ixraria.wxapi;

import android.content.Intent;

import com.ixraria.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** WeChat's refresh broadcast reaches the app's receiver, which registers the app with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WXAppRegisterTest {

	@Test
	public void refreshBroadcastRegistersTheAppWithWeChat() {
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		AppStart.idle();
		assertEquals("YOUR_WX_APP_ID", com.tencent.mm.opensdk.openapi.WXAPIFactory.registeredAppId());
	}
}
