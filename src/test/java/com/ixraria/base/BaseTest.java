/*
 * Checks that sharing from a non-activity context opens the system chooser carrying the given
 * text.
 */
package com.ixraria.base;

import android.app.Application;
import android.content.Intent;

import com.ixraria.base.ui.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shared helpers of com.ixraria.base. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

	@Test
	public void sharingFromTheApplicationOpensTheChooser() {
		Application app = RuntimeEnvironment.getApplication();
		// Arguments, in order: chooser title, subject, text and a null fourth argument.
		AppUtils.share2System(app, "分享到", "粤香茶餐厅", "早茶8.5折", null);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent under EXTRA_INTENT, and the third argument lands in
		// that intent's EXTRA_TEXT.
		assertEquals("早茶8.5折", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
