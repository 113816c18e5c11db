/*
 * Tab fragment built under an existing root fragment: it records that root and reuses its host
 * activity and fragment manager, with its own container id.
 */
package com.ixraria.base.fragment;

/**
 * tab fragment
 * 
 */
public class AppsNormalFragment extends AppsRootFragment {

	public AppsNormalFragment() {
	}

	public AppsNormalFragment(AppsRootFragment in,
			int outContainerId) {
		super(in.fragmentActivity, outContainerId);

		rootFragment = in;
		fragmentActivity = in.fragmentActivity;
		
		if (fragmentActivity != null) {
			this.fragmentManager = fragmentActivity.getSupportFragmentManager();
		}

	}
}
