/*
 * Changes the member's password. Submitting checks the three fields in a fixed order: old password
 * present, new present, confirmation present, confirmation equal to new, and new length 6 to 16.
 * Only then does it post the old password, new password and confirmation with the stored user ID.
 * The submit button is disabled while the request is in flight and re-enabled by either the
 * failure or the finish callback. A parsed status of 1 pops the page; anything else, including
 * unparsable JSON, shows the failure toast.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.KeyboardUtils;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class MemberChangepassFragment extends AppsNormalFragment implements
		View.OnClickListener, HttpRequestListener {
	private View rootView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	private View titleView;
	/**
	 * Replaced by a new HttpPostRequest on every submit.
	 */
	HttpRequest httpClient;
	private Context context;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button submitButton;

	private String userId;
	/**
	 * Holds the values read at the last submit tap.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		userId = AppPreferences.getUserID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.member_changepass_layout,
				container, false);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(),
				R.layout.navigation_item_first);
		TextView barTitleText = (TextView) titleView
				.findViewById(R.id.base_navigationbar_title);
		barTitleText.setText(context.getString(R.string.pass_change));
		navigationView.addView(titleView, layoutParams);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleView);
		super.onDestroyView();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		KeyboardUtils.hide(context, oldPwdEdit);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	public void initView(View view) {
		oldPwdEdit = (EditText) view.findViewById(R.id.member_oldpass_et);
		newPwdEdit = (EditText) view.findViewById(R.id.member_newpass_et);
		submitButton = (Button) view.findViewById(R.id.member_submit_btn);
		// The view starts with the button enabled, matching the state both HTTP callbacks restore.
		submitButton.setBackgroundResource(R.drawable.common_button_normal);
		submitButton.setClickable(true);
		submitButton.setOnClickListener(this);
		confirmPwdEdit = (EditText) view.findViewById(R.id.member_request_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_submit_btn:
			KeyboardUtils.hide(context, oldPwdEdit);
			oldPassword = oldPwdEdit.getText().toString();
			newPassword = newPwdEdit.getText().toString();
			confirmPassword = confirmPwdEdit.getText().toString();
			if (TextUtils.isEmpty(oldPassword)) {
				showToast(R.string.oldpass_notnull, true);
				return;
			}
			if (TextUtils.isEmpty(newPassword)) {
				showToast(R.string.newpass_bull, true);
				return;
			}
			if (TextUtils.isEmpty(confirmPassword)) {
				showToast(R.string.newpass_requestnull, true);
				return;
			}
			// The mismatch check runs before the length check, so "abc" against "abcd" reports the
			// difference, not the short length.
			if (!confirmPassword.equals(newPassword)) {
				showToast(R.string.login_pass_differ, true);
				return;
			}
			// The bounds are inclusive: a 6- or 16-character password passes, while 5 or 17
			// characters are rejected.
			if (newPassword.length() < 6 || newPassword.length() > 16) {
				showToast(R.string.pass_error, true);
				return;
			}

			postData(userId, oldPassword, newPassword, confirmPassword);
			break;
		default:
			break;
		}
	}

	public void postData(String userId, String oldPassword,
			String newPassword, String confirmPassword) {
		if (StringUtil.isNetConnect(context)) {
			showLoading();
			httpClient = new HttpPostRequest(context);
			String uriString = "https://www.shop.example/Home/User/modifypwd";
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("id", userId);
			data.put("old_pwd", oldPassword);
			data.put("user_pwd", newPassword);
			data.put("user_pwd_confirm", confirmPassword);
			httpClient.post(this, uriString, data);
			// Disabled only after the post is issued. With no network the button is never
			// disabled, so there is nothing to re-enable.
			submitButton
					.setBackgroundResource(R.drawable.common_button_disabled);
			submitButton.setClickable(false);
		} else {
			showToast(R.string.html_service_network_fail, true);
		}

	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		submitButton.setBackgroundResource(R.drawable.common_button_normal);
		submitButton.setClickable(true);
		showToast(R.string.pass_change_fail, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String result) {
		hideLoading();
		// The button is re-enabled before parsing, so it is usable again whether the response
		// succeeds, fails or is malformed.
		submitButton.setBackgroundResource(R.drawable.common_button_normal);
		submitButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if(status==1){
				showToast(R.string.pass_change_success, true);
				rootFragment.pop();
			}else{
				showToast(R.string.pass_change_fail, true);
			}
				
		} catch (JSONException e) {
			showToast(R.string.pass_change_fail, true);
			e.printStackTrace();
		}

	}
}
