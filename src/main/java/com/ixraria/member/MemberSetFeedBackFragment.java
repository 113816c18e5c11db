/*
 * Sends user feedback to the server. onCreate keeps the user id only when AppPreferences says the
 * user is logged in. The submit click reads content, phone and email, rejects blank content, and
 * posts the rest with the id when there is one. A status of "1" shows a thank-you toast and pops
 * the page. Any other status, or a parse error, shows a failure toast and leaves the page open so
 * the user can try again.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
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

/**
 * Simple to Introduce - 帮助与反馈
 */

public class MemberSetFeedBackFragment extends AppsNormalFragment implements View.OnClickListener,HttpRequestListener {
	// view
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private View contentView;

	 private Context context;
	 /**
	  * Created on the first submit and reused for later ones.
	  */
	 private HttpRequest httpClient;
	 private EditText contentEdit;
	 private EditText phoneEdit;
	 private EditText emailEdit;
	 private Button submitButton;

	// data
	private String content = null;
	private String phone = null;
	private String email = null;
	/**
	 * Stays null for guests, and a null id leaves message_user_id out of the request.
	 */
	private String userId = null;

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		// Network or server failures only show a toast, and the typed content stays in place.
		hideLoading();
		showToast(2131034274, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		hideLoading();
		// A null body does nothing beyond hiding the loading indicator.
		if (response != null) {
			try {
				JSONObject responseObj = new JSONObject(response);
				// The status is compared as a string. Android's getString turns a numeric 1 into
				// "1", so either form counts as success.
				if (responseObj.getString("status").equals("1")) {
					showToast(2131034295, true);
					rootFragment.pop();
				} else {
					showToast(2131034296, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(2131034296, true);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.member_dSubmit:
			/** 隐藏软基盘 */
			KeyboardUtils.hide(context, contentEdit);

			content = contentEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			email = emailEdit.getText().toString();

			// Whitespace-only content is rejected, but accepted content is sent untrimmed.
			if (content.trim().equals("")) {
				showToast(2131034294, true);
			} else {
				if (!StringUtil.isNetConnect(context)) {
					showToast(2131034310, true);
				} else {
					if (httpClient == null) {
						httpClient = new HttpPostRequest(context);
					}
					Map<String, Object> param = new HashMap<String, Object>();
					if (userId != null) {
						param.put("message_user_id", userId);
					}
					// phone and email come from toString() just above and are never null, so these
					// keys are always sent, possibly as empty strings.
					if (phone != null) {
						param.put("message_user_phone", phone);
					}
					if (email != null) {
						param.put("message_user_email", email);
					}
					param.put("message_content", content);
					// Paired with the hideLoading at the top of both callbacks.
					showLoading();
					httpClient.post(this, "http://www.appserver.example/Home/User/feedback", param);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();

		// getUserID is read only when the login flag is set.
		if (AppPreferences.getIsLogin()) {
			userId = AppPreferences.getUserID();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(2130903087, container, false);

		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(), 2130903121);
		TextView title = (TextView) titleView.findViewById(R.id.tv_title);
		title.setText(context.getString(2131034232));
		navigationView.addView(titleView, layoutParams);

		// The fields are looked up again on every view creation, so onClick always reads the
		// current view's widgets.
		contentEdit = (EditText) contentView.findViewById(R.id.member_dFeedBacj);
		phoneEdit = (EditText) contentView.findViewById(R.id.Member_dPhone);
		emailEdit = (EditText) contentView.findViewById(R.id.Member_dEmail);
		submitButton = (Button) contentView.findViewById(R.id.member_dSubmit);

		submitButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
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
		showNavigationBar(true);
		// Runs on every resume, so the tab bar stays hidden on this page.
		hideOrShowTabbar(false);
	}

}
