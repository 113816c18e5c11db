/*
 * Builds the member settings page. It adds its own title bar to the host activity's shared
 * navigation view. The version, feedback, about and service-agreement rows each push their page
 * onto rootFragment. A logout button is shown while the user is logged in, and logout goes through
 * a two-button confirmation handled by MemberSetLogoutDialogListener. The title bar added in
 * onCreateView is removed in onDestroyView, so the two must stay paired.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.DialogType;

import jsy.mk.cache.AppPreferences;

/**
 * <b>描述：</b> 成员设置页面<br />
 * <b>功能：</b>设置成员功能<br />
 * <b>用法：</b>显示页面<br />
 **/
public class MemberSetFragment extends AppsNormalFragment implements OnClickListener {

	private View rootView;
	private View titleBarView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	private LinearLayout feedbackLayout;//意见反馈布局
	private RelativeLayout versionLayout;//版本号布局
	private LinearLayout aboutLayout;//关于我们布局
	private LinearLayout servicesAgreementLayout;//服务协议布局
	private Button logoutButton;//退出登录按钮
	private TextView versionTextView;//显示版本号
	/**
	 * Host activity taken in onCreate. onCreateView reads strings through it, and the fragment
	 * lifecycle runs onCreate first.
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
		rootView = inflater.inflate(R.layout.layout_member_set, container, false);
		// Full-size params for the title bar inside the navigation layout. The same navigationView
		// is kept so the title bar can be removed later.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The host must be an AppsFragmentActivity whose navigation view is a RelativeLayout, or
		// these casts throw ClassCastException.
		navigationView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		titleBarView = AppUtils.getInflaterView(getActivity(), R.layout.layout_title);
		TextView textView = (TextView)titleBarView.findViewById(R.id.title_name);
		textView.setText(context.getString(R.string.set));
		navigationView.addView(titleBarView, layoutParams);
		
		feedbackLayout = (LinearLayout)rootView.findViewById(R.id.member_set_feedback);//意见反馈布局
		aboutLayout = (LinearLayout)rootView.findViewById(R.id.member_set_about);//关于我们布局
		versionLayout = (RelativeLayout)rootView.findViewById(R.id.member_set_version);//版本号布局
		servicesAgreementLayout = (LinearLayout)rootView.findViewById(R.id.member_set_services_agreement);//服务协议布局
		logoutButton = (Button)rootView.findViewById(R.id.member_set_logout);//退出登录按钮
		// The button is only switched to visible here, when logged in; otherwise it keeps the
		// visibility set in the layout file.
		if(AppPreferences.getIsLogin()){
			logoutButton.setVisibility(View.VISIBLE);
		}
		versionTextView = (TextView)rootView.findViewById(R.id.member_set_version_text_view);//显示版本号
		String versionString = AppUtils.getVersion(context);//获取版本号
		// The label is the localized prefix followed by the installed version string from
		// AppUtils.getVersion.
		versionTextView.setText(context.getString(R.string.current_version_number)+versionString);
		versionLayout.setOnClickListener(this);//设置监听器
		feedbackLayout.setOnClickListener(this);//设置监听器
		aboutLayout.setOnClickListener(this);//设置监听器
		servicesAgreementLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);//退出按钮的监听器
		return rootView;
	}
	@Override
	public void onClick(View v) {
		// Each settings row creates a fresh page and pushes it onto rootFragment with the same
		// true flag. Logout asks for confirmation first instead.
		switch(v.getId()){
		case R.id.member_set_version: {//版本号界面的监听
			MemberSetVersionFragment fragment = new MemberSetVersionFragment();
			rootFragment.pushNext(fragment,true);
			break;
		}
		case R.id.member_set_feedback: {//意见反馈的监听
			MemberSetFeedBackFragment fragment = new MemberSetFeedBackFragment();
			rootFragment.pushNext(fragment,true);
			break;
		}
		case R.id.member_set_about: {//关于我们界面的监听
			MemberSetAboutFragment fragment = new MemberSetAboutFragment();
			rootFragment.pushNext(fragment,true);
			break;
		}
		case R.id.member_set_services_agreement: {//服务协议界面的监听
			MemberSetServicesAgreementFragment fragment = new MemberSetServicesAgreementFragment();
			rootFragment.pushNext(fragment,true);
			break;
		}
		case R.id.member_set_logout:
			ButtonDialog logoutDialog = new ButtonDialog(context, DialogType.TypeTwo);
			// The dialog is shown before its message and button texts are set. The left button
			// carries the confirm text and the right the cancel text, matching the listener, where
			// the left button performs the logout.
			logoutDialog.show();
			logoutDialog.setDialogMessage(context.getResources().getString(R.string.login_out_is));
			logoutDialog.setDialogLeftButText(R.string.button_true);
			logoutDialog.setDialogRightButText(R.string.button_false);
			logoutDialog.setDialogBtClickinterfaceListen(new MemberSetLogoutDialogListener(this, logoutDialog));
			break;
		}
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
		// Every resume shows the navigation bar again and hides the tab bar, so returning from a
		// pushed page restores this layout.
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
