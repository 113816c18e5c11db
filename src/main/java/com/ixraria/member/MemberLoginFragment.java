/*
 * Takes a phone number and password, checks them locally and posts them as a login request. On
 * success it saves the phone, the login flag and the user ID to AppPreferences, sends an ordered
 * "login_success_action" broadcast carrying any msgId argument, and pops itself. onCreateView adds
 * the title bar with the register link to the activity's navigation view, and onDestroyView
 * removes it. The login button is disabled while a request is in flight, and either callback
 * enables it again.
 */
package com.ixraria.member;

import android.content.Context;
import android.content.Intent;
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
import jsy.mk.cache.AppPreferences;
import jsy.mk.util.KeyboardUtils;
import jsy.mk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登陆界面
 * 
 */
public class MemberLoginFragment extends AppsNormalFragment implements
		View.OnClickListener, HttpRequestListener {
	private RelativeLayout navigationView; // 自定义导航条View
	private View titleBarView; // 自定义导航条细节View
	private View contentView;
	private TextView registerText; /* 注册 */
	private TextView findPassText; /* 找回密码 */
	private EditText phoneEdit; // 手机号码
	private EditText passwordEdit;// 密码
	private Button loginButton; // 登录按钮
	private TextView errorText;// 底部显示错误文本

	private String phone;
	private String password;
	/**
	 * Phone number from the last successful login, loaded in onCreate and used to prefill the
	 * phone field.
	 */
	private String savedPhone;
	private RelativeLayout.LayoutParams navLayoutParams; // 自定义导航条的布局设置

	HttpRequest request;

	/**
	 * Activity captured in onCreate; it is used for the network check, for the request and for
	 * hiding the keyboard in onDestroy.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		savedPhone = AppPreferences.getLoginPhone();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.member_login_fragment,
				container, false);
		navLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleBarView = AppUtils.getInflaterView(getActivity(),
				R.layout.bar_navigation_register_layout);
		navigationView.addView(titleBarView, navLayoutParams);
		registerText = (TextView) titleBarView
				.findViewById(R.id.navigation_register_text);
		findPassText = (TextView) contentView
				.findViewById(R.id.member_signin_find_pass_text);
		phoneEdit = (EditText) contentView
				.findViewById(R.id.member_signin_tel_edit);
		passwordEdit = (EditText) contentView
				.findViewById(R.id.member_signin_pass_edit);
		loginButton = (Button) contentView
				.findViewById(R.id.member_signin_btn);
		// The button starts enabled and is greyed out only while a login request is running.
		loginButton.setBackgroundResource(R.drawable.btn_bg_blue_normal);
		loginButton.setClickable(true);
		errorText = (TextView) contentView.findViewById(R.id.error_text);
		errorText.setText(null);

		if (savedPhone != "0") {
			phoneEdit.setText(savedPhone);
		}

		registerText.setOnClickListener(this);
		findPassText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * If the stored flag says a user is already logged in, the tab bar is restored before this
	 * screen pops itself, so the page underneath shows it again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 显示标题
		showNavigationBar(true);
		// 隐藏TAB标题,此标题为导航标题
		hideOrShowTabbar(false);
		// 如果已经登陆
		if (AppPreferences.getIsLogin()) {
			// 显示TAB标题,此标题为导航标题
			hideOrShowTabbar(true);
			// 如果当前已经登陆了,不用跳往登陆页
			// 关闭当前界面
			rootFragment.pop();
		}
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleBarView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		KeyboardUtils.hide(context, passwordEdit);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_register_text: // 跳到注册界面
			Bundle bundle1 = new Bundle();
			MemberRegisterFragment memberRegisterFragment = new MemberRegisterFragment();
			memberRegisterFragment.setArguments(bundle1);
			rootFragment.pushNext(memberRegisterFragment, true);
			break;
		case R.id.member_signin_find_pass_text:
			// 跳到找回密码界面
			Bundle bundle = new Bundle();
			MemberFindpassFragment memberFindpassFragment = new MemberFindpassFragment();
			memberFindpassFragment.setArguments(bundle);
			pushNext(memberFindpassFragment, true);
			break;
		case R.id.member_signin_btn:
			// 点击登录按钮进行登录，跳到登录成功后的界面
			KeyboardUtils.hide(context, passwordEdit);
			// The inputs are stored in fields so that phone is still available when the reply
			// arrives and can be saved as the login phone.
			phone = phoneEdit.getText().toString();
			password = passwordEdit.getText().toString();

			// 对手机号码，密码进行非空判断，和手机号码长度判断,进行错误提示
			if (TextUtils.isEmpty(phone)) {
				// The checks run in order and stop at the first failure, which leaves that field
				// outlined in red and its message in errorText. The order is: empty phone, then
				// any length other than 11 (for example "12345" fails here), then empty password.
				phoneEdit.setBackgroundResource(R.drawable.edittext_bg_outerline_red);
				errorText.setText(R.string.phone_number_notnull_error);
				break;
			} else if (phone.length() != 11) {
				phoneEdit.setBackgroundResource(R.drawable.edittext_bg_outerline_red);
				errorText.setText(R.string.phone_number_format_error);
				break;
			} else if (TextUtils.isEmpty(password)) {
				passwordEdit.setBackgroundResource(R.drawable.edittext_bg_outerline_red);
				errorText.setText(R.string.password_notnull_error);
				break;
			} else {
				// 输入为正确格式
				errorText.setText(null);
				// All checks passed, so the error text and both outlines are reset before sending.
				passwordEdit
						.setBackgroundResource(R.drawable.edittext_bg_outerline);
				phoneEdit
						.setBackgroundResource(R.drawable.edittext_bg_outerline);
			}

			// 判断是否网络不通，不进行提交，进行提示
			if (StringUtil.isNetConnect(context)) {

				// The request object is created once and reused for later attempts.
				if ((this.request == null)) {
					this.request = new HttpPostRequest(context);
				}
				KeyboardUtils.hide(context, passwordEdit);
				Map<String, Object> valuesMap = new HashMap<String, Object>();
				// The credentials are sent under the keys user_phone and user_pwd.
				valuesMap.put("user_phone", phone);
				valuesMap.put("user_pwd", password);
				showLoading();

				this.request.post(this, "https://www.mall.example/Home/User/login",
						valuesMap);
				// 请求期间禁用登录按钮，请求结束后恢复
				loginButton.setBackgroundResource(R.drawable.btn_blue_unclickable);
				// When offline, nothing is sent and the button stays enabled.
				loginButton.setClickable(false);
			} else {
				showToast(R.string.network_not_connection, true);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Ends the spinner, enables the button again and shows the generic login-failure toast.
	 */
	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		loginButton.setBackgroundResource(R.drawable.btn_bg_blue_normal);
		loginButton.setClickable(true);
		showToast(R.string.login_failure, true);

	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String responseBody) {
		hideLoading();
		loginButton.setBackgroundResource(R.drawable.btn_bg_blue_normal);
		loginButton.setClickable(true);
		// Only the login reply is handled here; a reply for any other URL only resets the spinner
		// and the button.
		if (url.contains("https://www.mall.example/Home/User/login")) {
			try {
				JSONObject jsonObject = new JSONObject(responseBody);

				// Both status and message must be present. A missing key throws JSONException, and
				// the catch below turns it into the generic failure toast.
				int status = jsonObject.getInt("status");
				String message = jsonObject.getString("message");
				if (status == 1) {
					String userid = jsonObject.getString("id");
					showToast(R.string.login_success, true);

					// 也存储phone
					AppPreferences.putLoginPhone(phone);

					// MemberFragment reads these preferences to decide whether a user is logged
					// in, and the member screens read them to get the user ID they send.
					AppPreferences.putIsLogin(true);
					AppPreferences.putUserID(userid);

					// A login started without a msgId argument still broadcasts the extra, set to
					// the empty string.
					String msgId = null;
					if (getArguments() != null
							&& getArguments().containsKey("msgId")) {
						msgId = getArguments().getString("msgId");
					} else {
						msgId = "";
					}
					// 发送登录成功的广播
					Intent intent = new Intent(
							"login_success_action");
					intent.putExtra("msgId", msgId);
					// An ordered broadcast with no receiver permission is delivered to receivers
					// one at a time, in priority order.
					getActivity().sendOrderedBroadcast(intent, null);
					//关闭登录界面
					rootFragment.pop();

				} else {
					// The server message is compared with the local username-not-exist string. A
					// match shows the password-error toast; anything else shows the generic
					// failure toast.
					if (message.equals(context
							.getString(R.string.login_error_username_not_exist))) {
						showToast(R.string.login_error_password, true);
					} else {
						showToast(R.string.login_failure, true);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.login_failure, true);
			}
		}
	}

}
