/*
 * Registers a member in two round trips to the server. "Send code" checks the phone number, starts
 * the countdown handler and posts the phone number to the send-message endpoint; a successful
 * reply stores a session id. "Register" checks every field and posts phone, captcha, password and
 * that session id. On success the user id and login flags go into AppPreferences and the fragment
 * pops itself. Both requests share one HttpPostRequest and one pair of callbacks, which tell the
 * two apart by URL.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * @category 会员注册
 */

public class MemberRegisterFragment extends AppsNormalFragment implements View.OnClickListener,HttpRequestListener {
	// final
	static final int sendCodeWhat = 1;
	
	// view
	private RelativeLayout navigationView;
	/**
	 * Match-parent params used to add titleView to the activity's navigation bar.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private TextView navBackView;
	private View contentView;

	/**
	 * Set in onCreate from getActivity() and used for strings, keyboard hiding and the network
	 * check.
	 */
	Context context;
	HttpRequest httpClient;
	private EditText phoneEdit;
	/**
	 * Package-private, so other code in this package, such as the countdown handler, can reach it.
	 */
	Button sendCodeButton;
	private EditText captchaEdit;
	private EditText passwordEdit;
	private Button registerButton;
	private TextView agreementText;
	private TextView errorText;
	private CheckBox agreementCheckBox;

	// data
	String captcha;
	/**
	 * Stays null until a send-code request comes back with status 1, and is sent with the
	 * registration as it is.
	 */
	private String sessionId;
	String phone;
	String password;
	/** 默认验证码时效时间--60秒 */
	int countdown = 60;
	
	/**
	 * Gets a reference to this fragment and receives sendCodeWhat each time a valid phone number
	 * is submitted for a code.
	 */
	final Handler handler = new MemberRegisterCountdownHandler(this);

	/**
	 * 验证手机号码是否合法
	 */
	public static boolean isMobileNO(String mobileNums) {
		// Null or empty input is false. Otherwise the whole string must be 1, then 3, 5 or 8, then
		// nine digits, 11 characters in all: "13800000000" passes, "12800000000" and the 10-digit
		// "1380000000" fail.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches("[1][358]\\d{9}");
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		// Failures are told apart by URL: a send-code failure leaves the register button as it is,
		// and any other failure re-enables it.
		if (url.contains("https://www.appserver.example/Home/User/sendmsg")) {
			showToast(2131034265, true);
		} else {
			registerButton.setBackgroundResource(2130837577);
			registerButton.setClickable(true);
			showToast(2131034270, true);
		}

	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		hideLoading();
		if (url.contains("https://www.appserver.example/Home/User/sendmsg")) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					String message = json.getString("message");
					// Status 1 resets countdown to 60 and keeps the session id for the
					// registration request.
					if (status == 1) {
						countdown = 60;
						sessionId = json.getString("session_id");

						showToast(2131034264, true);
					} else if (message.equals(context.getString(2131034276))) {
						showToast(2131034271, true);
					} else {
						showToast(2131034265, true);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the user sees no toast.
					e.printStackTrace();
				}
			}else{
				showToast(2131034274, true);
			}
		} else {
			// The register button is restored before the response is parsed, so the user can retry
			// whatever the outcome.
			registerButton.setBackgroundResource(2130837577);
			registerButton.setClickable(true);
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					// On success the returned id becomes the stored user id and the phone becomes
					// the login phone, and then the fragment leaves the back stack.
					if (status == 1) {
						String id = json.getString("id");
						AppPreferences.putIsLogin(true);
						showToast(2131034272, true);
						AppPreferences.putLoginPhone(phone);
						AppPreferences.putIsLogin(true);
						AppPreferences.putUserID(id);
						rootFragment.pop();
					} else {
						showToast(2131034270, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.res_back:
			rootFragment.pop();
			break;
		case R.id.member_dSendCode:
			// Uses the full isMobileNO check, unlike the register branch.
			phone = phoneEdit.getText().toString().trim();
			KeyboardUtils.hide(context, phoneEdit);
			if (TextUtils.isEmpty(phone)) {
				errorText.setText(context.getString(2131034211));
			} else if (!isMobileNO(phone)) {
				errorText.setText(context.getString(2131034212));
			} else {
				// The handler message is sent and the button disabled before postDataPhone checks
				// the network, so both happen even when no request goes out.
				handler.sendEmptyMessage(sendCodeWhat);
				phone = phoneEdit.getText().toString().trim();
				sendCodeButton.setEnabled(false);
				errorText.setText(null);
				postDataPhone(phone);
			}
			break;
		case R.id.member_dRegister:
			KeyboardUtils.hide(context, passwordEdit);
			// The checks run in order and the first failure sets the error text. For example, a
			// 10-character phone fails the length check before the captcha is looked at, and a
			// 5-character password fails while 6 to 15 characters pass.
			phone = phoneEdit.getText().toString().trim();
			captcha = captchaEdit.getText().toString();
			password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				errorText.setText(context.getString(2131034211));
				phoneEdit.setBackgroundResource(2130837540);
			} else if (phone.length() != 11) {
				errorText.setText(context.getString(2131034214));
				phoneEdit.setBackgroundResource(2130837540);
			} else if (TextUtils.isEmpty(captcha)) {
				errorText.setText(context.getString(2131034246));
				captchaEdit.setBackgroundResource(2130837540);
			} else if (TextUtils.isEmpty(password)) {
				errorText.setText(context.getString(2131034247));
				passwordEdit.setBackgroundResource(2130837540);
			} else if (password.length() < 6 || password.length() > 15) {
				errorText.setText(context.getString(2131034215));
				passwordEdit.setBackgroundResource(2130837540);
			} else if (!agreementCheckBox.isChecked()) {
				errorText.setText(context.getString(2131034245));
			} else {
				errorText.setText(null);

				if (!StringUtil.isNetConnect(context)) {
					showToast(2131034310, true);
				} else {
					if (httpClient == null) {
						httpClient = new HttpPostRequest(context);
					}
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("user_phone", phone);
					param.put("captcha", captcha);
					param.put("user_pwd", password);
					param.put("session_id", sessionId);
					showLoading();
					httpClient.post(this, "https://www.appserver.example/Home/User/register/", param);
					// The button stays unclickable until one of the callbacks restores it.
					registerButton.setBackgroundResource(2130837578);
					registerButton.setClickable(false);
				}
			}
			break;
		case R.id.member_dRegisterAgreement:
			// Opens the agreement page on top of this one.
			MemberSetServicesAgreementFragment memberSetServicesAgreementFragment = new MemberSetServicesAgreementFragment();
			rootFragment.pushNext(memberSetServicesAgreementFragment, true);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(2130903083, container, false);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(), 2130903125);
		navBackView = (TextView) titleView.findViewById(R.id.res_back);

		navigationView.addView(titleView, layoutParams);

		phoneEdit = (EditText) contentView.findViewById(R.id.member_dPhone);
		captchaEdit = (EditText) contentView.findViewById(R.id.member_dCode);
		passwordEdit = (EditText) contentView.findViewById(R.id.member_dPass);
		registerButton = (Button) contentView.findViewById(R.id.member_dRegister);
		// Sets the enabled background again, since a reused view could still hold the disabled
		// state.
		registerButton.setBackgroundResource(2130837577);
		registerButton.setClickable(true);
		errorText = (TextView) contentView.findViewById(R.id.member_dError);
		errorText.setText(null);

		sendCodeButton = (Button) contentView.findViewById(R.id.member_dSendCode);
		agreementCheckBox = (CheckBox) contentView.findViewById(R.id.member_dCheckBox);
		agreementText = (TextView) contentView.findViewById(R.id.member_dRegisterAgreement);
		// The agreement string resource is read as HTML, so markup in it is rendered.
		agreementText.setText(Html.fromHtml(context.getString(2131034178)));

		// All four views send their clicks to onClick, which tells them apart by view id.
		registerButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		navBackView.setOnClickListener(this);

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
		// Uses the password field as the anchor for hiding the keyboard.
		KeyboardUtils.hide(context, passwordEdit);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}
	/**
	 * Shares httpClient and the callbacks with the register request, and httpRequestDidFinish
	 * tells the reply apart by its URL.
	 */
	public void postDataPhone(String mobileNums) {
		if (!StringUtil.isNetConnect(context)) {
			showToast(2131034310, true);
		} else {
			if (httpClient == null) {
				httpClient = new HttpPostRequest(context);
			}
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("user_phone", mobileNums);
			showLoading();
			httpClient.post(this, "https://www.appserver.example/Home/User/sendmsg", param);
		}
	}
}
