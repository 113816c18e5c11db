/*
 * Shows the static service agreement page. onCreateView inflates its layout and adds a title bar
 * to the host activity's navigation view, and onDestroyView removes that same title bar. onResume
 * shows the navigation bar and hides the tab bar.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;

public class MemberSetServicesAgreementFragment extends AppsNormalFragment {
	private View rootView;
	private View titleBarView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	/**
	 * Host activity taken in onCreate, which runs before onCreateView reads the title string
	 * through it.
	 */
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_member_set_services_agreement, container, false);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The casts expect an AppsFragmentActivity host with a RelativeLayout navigation view.
		// navigationView and titleBarView are kept as fields so onDestroyView removes the same
		// title bar.
		navigationView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		titleBarView = AppUtils.getInflaterView(getActivity(), R.layout.layout_title);
		TextView textView = (TextView)titleBarView.findViewById(R.id.title_name);
		textView.setText(context.getString(R.string.services_agreement_title));
		navigationView.addView(titleBarView, layoutParams);
		return rootView;
	}
	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleBarView);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}
	
}
