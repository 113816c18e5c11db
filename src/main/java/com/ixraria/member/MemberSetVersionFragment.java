/*
 * Shows the installed app version and asks the server whether a newer one exists. onCreateView
 * adds the title bar, binds the views and posts the installed version. The HTTP client then calls
 * back httpRequestDidFinish or httpRequestDidFail on this fragment. A status of 0 reveals the
 * update button and stores downloadUrl, which MemberSetVersionClickListener reads on click.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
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

import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberSetVersionFragment extends AppsNormalFragment implements HttpRequestListener {
	private View rootView;
	private View titleBarView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	private TextView currentVersionTextView;
	private TextView latestVersionTextView;
	private Button updateButton;
	private Context context;
	private HttpRequest httpClient;
	/**
	 * Package-visible so MemberSetVersionClickListener can read it. It stays null until a response
	 * reports a newer version.
	 */
	String downloadUrl = null;
	private String versionNumber = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_member_set_version, container, false);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		navigationView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		titleBarView = AppUtils.getInflaterView(getActivity(), R.layout.layout_title);
		TextView textView = (TextView)titleBarView.findViewById(R.id.title_name);
		textView.setText(context.getString(R.string.versiaon_number_title));
		navigationView.addView(titleBarView, layoutParams);
		initView(rootView);
		
		initData(AppUtils.getVersion(context));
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
	public void initData(String version){
		if(StringUtil.isNetConnect(context)){//网络是否可用 
			// The client is created once and reused for later checks from the same fragment.
			if(httpClient == null){
				httpClient = new HttpPostRequest(context);
			}
			//当前版本号
			Map<String,Object> httpMap =new HashMap<String,Object>();
			httpMap.put("version", version);
			// The loading indicator is hidden by whichever callback arrives, success or failure.
			showLoading();
			httpClient.post(this,"http://www.mobile-shop.example/Home/User/version",httpMap);
		}else{
			// Offline, no request is sent and no callback comes, so the loading indicator is never
			// shown.
			showToast(R.string.net_unavailable,true);
		}
	}
	public void initView(View rootView){
		currentVersionTextView = (TextView)rootView.findViewById(R.id.member_version_number_textView);
		// Both labels start with the installed version. The second is overwritten with the
		// server's version number only when a newer version exists.
		latestVersionTextView = (TextView)rootView.findViewById(R.id.member_current_version_number_textView);
		currentVersionTextView.setText(AppUtils.getVersion(context));//获取并显示当前版本号
		latestVersionTextView.setText(AppUtils.getVersion(context));
		updateButton = (Button)rootView.findViewById(R.id.member_update_button);//更新最新版本的按钮
		updateButton.setOnClickListener(new MemberSetVersionClickListener(this));
	}
	/**
	 * <b>描述：</b> 网络数据请求失败<br />
	 * <b>功能：</b>网络数据请求失败<br />
	 * @param request
	 * @param url
	 */
	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		showToast(R.string.net_not_is, true);
		return;
	}

	/**
	 * <b>描述：</b>网络数据请求成功时回调<br />
	 * <b>功能：</b>网络数据请求成功时回调<br />
	 * <b>用法：</b>网络数据请求成功时回调<br />
	 * @param request
	 * @param url
	 * @param result
	 *            <b>说明：</b>@param result json数据<br />
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String result) {
		hideLoading();
		JSONObject object;
		try {
			// A null result skips parsing entirely, leaving the labels unchanged and showing no
			// toast.
			if(result!=null){
				object = new JSONObject(result);
				int code = object.getInt("status");
				if(code == 0){//有新版本
					object = object.getJSONObject("newest");
					// 获取下载地址
					downloadUrl = "http://"+object.getString("version_download");
					// 获取版本代码
					versionNumber = object.getString("version_number");
					latestVersionTextView.setText(versionNumber);
					updateButton.setVisibility(View.VISIBLE);
					showToast(R.string.has_new_version, true);
				}else if(code == 1){
					// Status 1 shows the up-to-date toast. Any status other than 0 or 1 gets the
					// same toast as a failed request.
					showToast(R.string.is_lastest_version, true);
				}else{
					showToast(R.string.net_not_is,true);
				}
				}
		} catch (JSONException e) {
			// Malformed JSON or a missing key such as status or newest lands here and shows the
			// network-error toast. If only version_number is missing, downloadUrl is already set
			// but the button stays hidden.
			e.printStackTrace();
			showToast(R.string.net_not_is,true);
		}
		return;
	}
}
