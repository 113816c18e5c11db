/*
 * Robolectric shadow for Activity whose getParent falls back to the framework's own parent field
 * when the shadow keeps none.
 */
package com.ixraria.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: an activity started by LocalActivityManager answers getParent() with its host
 * activity, as on a device (Robolectric's own shadow keeps a parent of its own, left null).
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {

	/**
	 * The real activity behind this shadow, injected by Robolectric.
	 */
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		// A parent set on the shadow wins; otherwise mParent is read by reflection, and null comes
		// back when neither is set.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}
}
