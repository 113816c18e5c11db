/*
 * Root fragment variant whose constructors pass the host activity and container id unchanged to
 * AppsRootFragment.
 */
package com.ixraria.base.fragment;

import com.ixraria.base.activity.AppsFragmentActivity;

public class AppsMoreFragment extends AppsRootFragment {

	public AppsMoreFragment() {
	}

	public AppsMoreFragment(AppsFragmentActivity fragmentActivity_,
			int containerId_) {
		super(fragmentActivity_, containerId_);
	}

	public void sendDirect(String bundleString, boolean replaceCurFragment) {

	}

}
