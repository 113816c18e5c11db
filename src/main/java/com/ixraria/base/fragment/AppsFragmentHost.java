/*
 * Declares the calls a fragment makes on the container that hosts it. They cover navigation bar
 * setup and visibility, the title, the fragment container view and tracking of the current
 * fragment. They also cover a progress bar's visibility, and a share button's visibility and click
 * listener, which can be a share listener or a flex-form listener. Most calls pass the calling
 * AppsFragment so the host can tell which fragment is asking.
 */
package com.ixraria.base.fragment;

import android.view.View;
import android.widget.Button;

import com.ixraria.base.activity.AppsFlexFormButtonListener;
import com.ixraria.base.activity.AppsShareButtonListener;

/**
 * fragment操作宿主接口
 * */
public interface AppsFragmentHost {
	public void appsFragmentInitNavigationBar(AppsFragment fragment);
	/**
	 * Takes no fragment argument, so every fragment gets the same navigation view from the host.
	 */
	public View appsFragmentGetNavigationView();
	public void appsFragmentShowNavigationBar(AppsFragment fragment, boolean opened);
	public void appsFragmentSetTitle(AppsFragment fragment, String text);
	public View getFragmentContainerLayout();
	public void appsFragmentSetCurrentFragment(AppsFragment fragment);
	/**
	 * Takes a fragment and returns one; how the argument is used is left to the host.
	 */
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment);
	public void appsFragmentProgressBartINVISIBLE(AppsFragment appsFragment);
	public void appsFragmentProgressBarVisiable(AppsFragment appsFragment);
	public Button appsFragmentgetShareBt(AppsFragment appsFragment);
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment appsFragment);
	public void appsFragmentsetShareBtVisiable(AppsFragment appsFragment);
	public void appsFragmentsetShareBtClicktListener(
			AppsFragment appsFragment,
			AppsShareButtonListener appsShareButtonListener);
	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment appsFragment,
			AppsFlexFormButtonListener appsFlexFormButtonListener);

}
