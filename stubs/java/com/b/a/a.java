/*
 * Stand-in for a status-bar tint library (obfuscated name com.b.a.a): colours an activity's status bar.
 * It does so with the window's own status-bar colour: when tinting is enabled and a colour is set,
 * the window draws the system bar background (in place of a translucent bar) in that colour.
 */
package com.b.a;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class a {

	private final Activity activity;
	private boolean enabled;
	private Integer color;

	public a(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
		apply();
	}

	public void setStatusBarTintResource(int colorRes) {
		this.color = activity.getResources().getColor(colorRes, activity.getTheme());
		apply();
	}

	private void apply() {
		if (!enabled || color == null) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}
}
