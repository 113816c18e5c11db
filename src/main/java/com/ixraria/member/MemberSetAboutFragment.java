/*
 * Static "about" page. onCreateView inflates its layout and adds a title view to the activity's
 * shared navigation bar, and onDestroyView takes that view out again. onResume shows the
 * navigation bar and hides the tab bar.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;

/**
 * Simple to Introduce - 关于 页面
 * 
 */

public class MemberSetAboutFragment extends AppsNormalFragment {
	// view
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private View contentView;

	/**
	 * Set in onCreate, which runs before onCreateView, so the title lookup can use it.
	 */
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取全局context
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(2130903086, container, false);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT);

		//填充标题栏
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		// A fresh title view is inflated for every view creation, and it must be the same instance
		// that onDestroyView removes.
		titleView = AppUtils.getInflaterView(getActivity(), 2130903121);
		TextView title = (TextView) titleView.findViewById(R.id.tv_title);
		title.setText(context.getString(2131034234));
		// The title fills the bar and sits on top of whatever titles earlier pages left there.
		navigationView.addView(titleView, layoutParams);

		return contentView;
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleView);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the bar state holds after a child page changes it.
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}
}
