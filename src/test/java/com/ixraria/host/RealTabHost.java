package com.ixraria.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: lets the real TabHost run, so that each tab's Intent is launched through
 * LocalActivityManager as on a device (Robolectric's own TabHost shadow never launches it).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Lets the real TabSpec run as well. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
