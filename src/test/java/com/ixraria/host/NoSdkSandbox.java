/*
 * Robolectric shadow, bound by class name because the class is outside the public SDK, that
 * answers the SDK-sandbox activity check with no.
 */
package com.ixraria.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: no activity of this app is an SDK-sandbox activity. The real check needs a
 * package manager service that Robolectric does not have, which stops LocalActivityManager.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// False for any context and intent, so no service is ever queried.
		return false;
	}
}
