/*
 * Sets a new password for the phone number stored as the login phone. The submit click checks the
 * two password fields and posts phone, new password and confirmation to the server. It disables
 * the button until a callback re-enables it. On status 1 the reply's id and the phone are saved as
 * the logged-in user and the fragment pops. Unlike the other pages here it extends
 * AppsRootFragment.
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
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.KeyboardUtils;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 重设密码
 */

public class MemberResetpassFragment extends AppsRootFragment implements View.OnClickListener,HttpRequestListener {
	// view
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private View contentView;

	/**
	 * Set from getActivity() in onCreate and needed by the keyboard, network and title calls.
	 */
	private Context context;
	HttpRequest httpClient;
	private Button submitButton;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;

	// data
	private String phone;
	/**
	 * Both values are read from the fields on each click and sent as they are typed, without
	 * trimming.
	 */
	private String newPwd;
	private String confirmPwd;

	
	/**
	 * Re-enables the submit button that onClick disabled and shows the failure toast.
	 */
	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		submitButton.setBackgroundResource(2130837577);
		submitButton.setClickable(true);
		showToast(2131034250, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String response) {
		hideLoading();
		submitButton.setBackgroundResource(2130837577);
		submitButton.setClickable(true);
		// The response is parsed without a null or empty check. A parse error goes to the catch
		// block and shows the same failure toast as a non-1 status.
		try {
			JSONObject json = new JSONObject(response);

			int status = json.getInt("status");
			// id is read before status, so a reply without it takes the JSONException path even
			// when its status is 1.
			String id = json.getString("id");
			if (status == 1) {
				showToast(2131034249, true);

				AppPreferences.putIsLogin(true);
				AppPreferences.putLoginPhone(phone);
				AppPreferences.putUserID(id);
				rootFragment.pop();
			} else {
				showToast(2131034250, true);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			showToast(2131034250, true);
		}
	}
	
	/**
	 * Called from onCreateView on the freshly inflated view, so these fields are set again each
	 * time the view is recreated.
	 */
	public void initView(View view){
		newPwdEdit = (EditText) view.findViewById(R.id.pwd_reNew);
		confirmPwdEdit = (EditText) view.findViewById(R.id.pwd_reAgain);
		submitButton = (Button) view.findViewById(R.id.pwd_dSubmit);
		submitButton.setBackgroundResource(2130837577);
		submitButton.setClickable(true);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.pwd_dSubmit:
			KeyboardUtils.hide(context, newPwdEdit);
			newPwd = newPwdEdit.getText().toString();
			confirmPwd = confirmPwdEdit.getText().toString();
			// The first failing check decides the toast. An empty field gets one message, "abc"
			// fails the 4–16 length check, and two fields that differ fail the match check.
			if (TextUtils.isEmpty(newPwd)) {
				showToast(2131034247, true);
			} else if (newPwd.length() < 4 || newPwd.length() > 16) {
				showToast(2131034215, true);
			} else if (!confirmPwd.equals(newPwd)) {
				showToast(2131034244, true);
			} else {
				if (!StringUtil.isNetConnect(context)) {
					showToast(2131034310, true);
				} else {
					if (httpClient == null) {
						httpClient = new HttpPostRequest(context);
					}
					Map<String, Object> param = new HashMap<String, Object>();
					// The phone comes from AppPreferences.getLoginPhone() in onCreate, not from
					// anything typed on this page.
					param.put("user_phone", phone);
					param.put("new_pwd", newPwd);
					param.put("confirm_pwd", confirmPwd);
					showLoading();
					httpClient.post(this, "https://www.appserver.example/Home/User/findpwd_newpwd", param);
					// Disabled until httpRequestDidFail or httpRequestDidFinish restores it.
					submitButton.setBackgroundResource(2130837578);
					submitButton.setClickable(false);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取全局context
		context = getActivity();

		// 获取手机号码
		phone = AppPreferences.getLoginPhone();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(2130903084,
				container, false);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(),
				2130903121);
		// 设置标题
		TextView title = (TextView) titleView.findViewById(R.id.tv_title);
		title.setText(context.getString(2131034248));
		navigationView.addView(titleView, layoutParams);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Uses the new-password field as the anchor for hiding the keyboard.
		KeyboardUtils.hide(context, newPwdEdit);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the bar settings hold after returning from another page.
		showNavigationBar(true);
		hideOrShowTabbar(false);

	}

}
