/*
 * Changes the member's phone number in two steps: request a verification code for the new number,
 * then submit the number with that code. Both buttons run the same checks in order: non-empty, at
 * least 11 characters, StringUtil.isPhoneNumber, and different from the current number passed in
 * by the profile page. Sending a code grays the button and starts a 60-second countdown. The send
 * response may carry a session_id, which is kept and posted with the commit. Both responses arrive
 * in httpRequestDidFinish and are told apart by URL.
 */
package com.ixraria.member;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

//修改手机号码
public class MemberChangePhone extends AppsNormalFragment implements
		View.OnClickListener, HttpRequestListener {
	private View contentView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	private View titleView;

	FragmentActivity activity;
	private Resources resources;
	private EditText phoneEdit;
	TextView getCodeText;
	private EditText captchaEdit;
	private TextView submitText;

	/**
	 * Read from the "changePhone" argument and used to reject the unchanged number.
	 */
	private String currentPhone;
	private HttpRequest sendCodeRequest;
	private String userId;
	/**
	 * Counts down 60 seconds in 1-second ticks. It is cancelled in onDestroy and when the code
	 * request fails.
	 */
	private MemberChangePhoneCountDownTimer countDownTimer;
	/**
	 * Null until a send-code response includes session_id. The commit posts whatever value it
	 * holds, even null.
	 */
	private String sessionId = null;
	private HttpRequest commitRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		resources = getResources();
		countDownTimer = new MemberChangePhoneCountDownTimer(this, 60 * 1000L,
				1000L);
		userId = AppPreferences.getUserID();
		// getArguments() must not be null, so this fragment has to be created with a Bundle, as
		// the profile page does.
		currentPhone = getArguments().getString("changePhone");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.member_changephone_layout,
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
		barTitleText.setText(activity.getString(R.string.change_phone));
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
		// 离开时停止倒计时
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_getcode_tv:
			KeyboardUtils.hide(activity, phoneEdit);

			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(activity, resources.getString(R.string.blank_tip),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The length is tested before the pattern check, so a 10-digit entry gets the
			// errornumber toast rather than the generic format message.
			if(phone.length()<11){
				Toast.makeText(activity, resources.getString(R.string.errornumber),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!(StringUtil.isPhoneNumber(phone))) {
				Toast.makeText(activity,
						activity.getString(R.string.phone_number_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (phone.equals(currentPhone)) {
				Toast.makeText(activity, activity.getString(R.string.phone_same),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The button is grayed and the countdown starts as soon as the request is sent.
			// httpRequestDidFail undoes both if the send fails.
			getCodeText.setBackgroundResource(R.drawable.common_button_disabled);
			postDataPhone(phone, userId);
			countDownTimer.start();
			break;
		case R.id.member_comgit_btn:
			KeyboardUtils.hide(activity, phoneEdit);
			String realPhone = phoneEdit.getText().toString();
			String realCaptcha = captchaEdit.getText().toString();
			if (TextUtils.isEmpty(realPhone)) {
				Toast.makeText(activity, resources.getString(R.string.blank_tip),
						Toast.LENGTH_SHORT).show();
				return;
			}if(TextUtils.isEmpty(realCaptcha)){
				Toast.makeText(activity, resources.getString(R.string.check_code_tip),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if(realPhone.length()<11){
				Toast.makeText(activity, resources.getString(R.string.errornumber),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtil.isPhoneNumber(realPhone)) {
				Toast.makeText(activity,
						activity.getString(R.string.phone_number_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (realPhone.equals(currentPhone)) {
				Toast.makeText(activity, activity.getString(R.string.phone_same),
						Toast.LENGTH_SHORT).show();
				return;
			}
			commitDataPhone(userId, realPhone, realCaptcha,sessionId);
			break;

		default:
			break;
		}
	}

	private void initView(View view) {
		phoneEdit = (EditText) view.findViewById(R.id.member_phone_et);
		getCodeText = (TextView) view.findViewById(R.id.member_getcode_tv);
		captchaEdit = (EditText) view.findViewById(R.id.member_queren_et);
		submitText = (TextView) view.findViewById(R.id.member_comgit_btn);
		// The field is prefilled with the current number when one was passed in.
		if(!StringUtil.isEmpty(currentPhone))
		phoneEdit.setText(currentPhone);
		getCodeText.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}

	// 发送验证码
	public void postDataPhone(String phone, String userId) {

		if (!StringUtil.isNetConnect(activity)) {
			showToast(R.string.html_service_network_fail, true);
			return;
		}
		showLoading();
		// Created once and reused for every code request.
		if (sendCodeRequest == null)
			sendCodeRequest = new HttpPostRequest(activity);

		String uriString = "http://www.shop.example/Home/User/sendmsg";
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("user_phone", phone);
		data.put("id", userId);
		data.put("act", "2");
		sendCodeRequest.post(this, uriString, data);
	}

	// 发送修改手机号码
	public void commitDataPhone(String userId, String userPhone,
			String validateCode,String sessionId) {

		if (!StringUtil.isNetConnect(activity)) {
			showToast(R.string.html_service_network_fail, true);
			return;
		}
		// A separate client from the code request, created on first commit and reused after that.
		if (commitRequest == null)
			commitRequest = new HttpPostRequest(activity);

		String uriString = "http://www.shop.example/Home/User/modifymobile";
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", userId);
		data.put("user_phone", userPhone);
		data.put("captcha", validateCode);
		data.put("session_id", sessionId);
		commitRequest.post(this, uriString, data);
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		// 验证码未发出，停止倒计时，恢复获取按钮
		if (url.contains("http://www.shop.example/Home/User/sendmsg")) {
			countDownTimer.cancel();
			// cancel stops the ticks. Calling onFinish by hand then runs the end-of-countdown step
			// at once, so the button comes back without waiting 60 seconds.
			countDownTimer.onFinish();
		}
		showToast(R.string.html_service_not_available, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String result) {
		hideLoading();
		// Responses are routed by URL substring. A finished request matching neither URL is
		// ignored apart from hiding the loader.
		if (url.contains("http://www.shop.example/Home/User/sendmsg")) {

			try {
				JSONObject json = new JSONObject(result);
				// A missing status throws JSONException and lands in the catch, which shows the
				// service-unavailable toast.
				int status = json.getInt("status");
				// 仅在返回session_id时保存
				if (json.has("session_id")) {
					// A session_id is saved whatever the status is, so a failed send can still
					// replace the stored value.
					sessionId = json.getString("session_id");
				}
				if (status == 1) {
					Toast.makeText(activity,
							activity.getString(R.string.sendsuccess),
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, activity.getString(R.string.sendfailed),
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				showToast(R.string.html_service_not_available, true);
				e.printStackTrace();
			}

		} else if (url
				.contains("http://www.shop.example/Home/User/modifymobile")) {

			try {
				JSONObject json = new JSONObject(result);
				int status = json.getInt("status");
				if(status == 1){
					Toast.makeText(activity,
							activity.getString(R.string.phone_change_success),
							Toast.LENGTH_SHORT).show();
					// Success leaves the page. On failure the user stays here with the entered
					// number and code.
					rootFragment.pop();
				}else{
					Toast.makeText(activity, activity.getString(R.string.phone_change_fail),
							Toast.LENGTH_SHORT).show();
				}

				
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.html_service_not_available, true);
			}

		}

	}

}
