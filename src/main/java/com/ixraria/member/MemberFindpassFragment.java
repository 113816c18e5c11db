/*
 * Drives the phone-verification step of password recovery: it asks the server to send a code to a
 * phone number, then submits that number with the code, and on success opens the reset-password
 * screen. onCreateView adds a title bar to the host's navigation view and wires both buttons to
 * onClick, which validates input before calling postDataPhone or commitDataPhone. Both requests
 * report back to this fragment, and the callbacks tell them apart by URL. The send-code response
 * stores sessionId, which the later verify request sends, so the get-code step must come before
 * submit.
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
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.fragment.AppsNormalFragment;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.KeyboardUtils;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 找回密码 */
public class MemberFindpassFragment extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener
{
	Context context;
	
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;

	private View titleBar;
	private View rootView;
	
	// 倒计时
	private MemberFindpassCountDownTimer timer;

	// 获取的手机号和验证码
	private String phoneNumber, captchaCode;

	private EditText phoneInput, captchaInput;
	Button buttonGet;
	private Button submitButton;

	/**
	 * One request object per endpoint, each created on first use and reused on later clicks.
	 */
	private HttpRequest postRequest, nextRequest;
	
	/**
	 * Stays null until a send-code response carries session_id, and a later response without that
	 * key keeps the earlier value.
	 */
	private String sessionId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// 创建倒计时
		timer = new MemberFindpassCountDownTimer(this, 60000L, 1000L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.member_findpass, container, false);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The cast requires the host to be an AppsFragmentActivity; the title bar goes into that
		// shared view, which is why onDestroyView removes it.
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleBar = AppUtils.getInflaterView(getActivity(),
				R.layout.title_bar_left_back);
		((TextView) titleBar.findViewById(R.id.title_bar_title_tv))
				.setText(context.getString(R.string.update_password_title));
		navigationView.addView(titleBar, layoutParams);

		submitButton = (Button) rootView.findViewById(R.id.idcode_next);
		submitButton.setBackgroundResource(R.drawable.big_button);
		submitButton.setClickable(true);
		
		phoneInput = (EditText) rootView.findViewById(R.id.idcode_phone_et);
		captchaInput = (EditText) rootView.findViewById(R.id.idcode_ed);
		buttonGet = (Button) rootView.findViewById(R.id.idcode_get);
		submitButton.setOnClickListener(this);
		buttonGet.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleBar);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// 离开时停止倒计时
		timer.cancel();
		KeyboardUtils.hide(context, phoneInput);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A user who is already logged in on resume is popped off this screen instead of seeing
		// it.
		if (AppPreferences.getIsLogin()) {
			rootFragment.pop();
		}
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.idcode_next:
			KeyboardUtils.hide(context, phoneInput);
			phoneNumber = phoneInput.getText().toString();
			captchaCode = captchaInput.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast(R.string.modify_phone_tip_one, true);
			} else {
				// The submit path checks only that the phone is non-empty and at least 11
				// characters and that the code is exactly 6 characters; the isMobileNO pattern
				// check runs only on the get-code path.
				if (phoneNumber.length() < 11) {
					showToast(R.string.modify_phone_tip_two, true);
				} else {
					if (TextUtils.isEmpty(captchaCode)) {
						showToast(R.string.register_inputyanzheng, true);
					} else {
						if (captchaCode.length() != 6) {
							showToast(R.string.register_tip_two, true);
						} else {
							commitDataPhone(phoneNumber, captchaCode);
						}
					}
				}
			}
			break;
		case R.id.idcode_get:
			KeyboardUtils.hide(context, phoneInput);
			String phoneNum = phoneInput.getText().toString();
			if (TextUtils.isEmpty(phoneNum)) {
				showToast(R.string.modify_phone_tip_one, true);
			} else {
				if (phoneNum.length() < 11) {
					showToast(R.string.modify_phone_tip_two, true);
				} else {
					if (!isMobileNO(phoneNum)) {
						showToast(R.string.register_tip_correct, true);
					} else {
						postDataPhone(phoneNum);
						// 开启倒计时
						timer.start();
					}
				}
			}
			break;
		}
	}

	/**
	 * 提交获取验证码请求
	 * 
	 * @param phone
	 */
	public void postDataPhone(String phone)
	{
		if(StringUtil.isNetConnect(context)) {
			showLoading();
			if(postRequest==null) {
				postRequest = new HttpPostRequest(context);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user_phone", phone);
			map.put("act", "1");
			postRequest.post(this, "http://www.shop-app.example/Home/User/sendmsg", map);
		} else {
			showToast(R.string.network_disable, true);
		}
	}
	
	/**
	 * 提交验证
	 * */
	public void commitDataPhone(String onephone,String phonecode) {
		if(StringUtil.isNetConnect(context)) {
			if(nextRequest==null) {
				nextRequest = new HttpPostRequest(context);
			}
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("findpwd_phone",onephone);
			map.put("findpwd_captcha", phonecode);
			map.put("session_id", sessionId);
			nextRequest.post(this,"http://www.shop-app.example/Home/User/findpwd_captcha",map);
			// The submit button is greyed and disabled while the request is pending; both
			// httpRequestDidFinish and httpRequestDidFail restore it.
			submitButton.setBackgroundResource(R.drawable.big_button_hui);
			submitButton.setClickable(false);
		}else {
			showToast(R.string.network_disable, true);
		}
	}

	/**
	 * 判断是否是手机
	 * 
	 * @param mobileNums
	 * @return
	 */
	public static boolean isMobileNO(String mobileNums) {

		if (TextUtils.isEmpty(mobileNums)) {
			return false;
		} else {
			// matches() must cover the whole string, so only 11 digits pass: "13812345678"
			// matches, "12812345678" fails on the second digit and "138123456789" fails on length.
			return mobileNums.matches("[1][358]\\d{9}");
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		// A failed send-code request only shows a toast; every other failure is taken as the
		// verify request and re-enables the submit button.
		if (url.contains("http://www.shop-app.example/Home/User/sendmsg")) {
			showToast(R.string.register_get_verify_code_tip_two, true);
		} else {
			submitButton.setBackgroundResource(R.drawable.big_button);
			submitButton.setClickable(true);
			showToast(R.string.network_disable_tip, true);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String responseData)
	{
		hideLoading();
		LogUtils.debug(MemberFindpassFragment.class, "responseData=" + responseData);
		if (url.contains("http://www.shop-app.example/Home/User/sendmsg")) {
			try {
				JSONObject json = new JSONObject(responseData);
				int result = json.getInt("status");
				// 仅在返回session_id时保存
				if(json.has("session_id")){
					sessionId = json.getString("session_id");
				}
				
				if (result == 1) {
					showToast(R.string.register_get_verify_code_tip_one, true);
				} else {
					// The server message is optional here and is shown on a new line under the
					// generic failure text.
					String message = json.has("message")?json.getString("message"):"";
					showToast(context.getString(R.string.register_get_verify_code_tip_two)+"\n"+message, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.network_disable_tip, true);
			}
		} else if (url.contains("http://www.shop-app.example/Home/User/findpwd_captcha")) {
			submitButton.setBackgroundResource(R.drawable.big_button);
			submitButton.setClickable(true);
			try {
				JSONObject object = new JSONObject(responseData);
				// Unlike the send-code branch, message is required: if it is missing, a
				// JSONException is thrown and the network tip is shown, even when status is 1.
				String mes = object.getString("message");
				int status = object.getInt("status");
				if (status == 1) {
					showToast(R.string.tips_three, true);
					//保存登陆账号
					AppPreferences.putLoginPhone(phoneNumber);
					// 跳转到重置密码
					pushNext(new MemberResetpassFragment(), true);
				} else {
					showToast(mes, true);
				}
			} catch (JSONException e) {
				showToast(R.string.network_disable_tip, true);
				e.printStackTrace();
			}
		}
	}
}
