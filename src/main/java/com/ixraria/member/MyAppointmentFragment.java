/*
 * Lists the logged-in user's appointments and shows one appointment's detail, with a QR code, in a
 * full-screen popup. onCreateView adds a title bar and posts the user id to the list endpoint.
 * RecordAdapter calls back show(AppointmentRecord), which builds the popup views and posts the
 * record id to the detail endpoint. Both responses arrive in httpRequestDidFinish, which tells
 * them apart by URL: a detail response fills and opens the popup, and anything else is parsed as
 * the list. The popup views and requestParams are shared between these steps.
 */
package com.ixraria.member;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.base.ui.QrCodeEncoder;
import com.ixraria.member.adapter.OnShowQRCodeListener;
import com.ixraria.member.adapter.RecordAdapter;
import com.ixraria.model.AppointmentDetail;
import com.ixraria.model.AppointmentList;
import com.ixraria.model.AppointmentRecord;
import com.ixraria.model.InfoResponse;

import java.util.HashMap;
import java.util.List;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.CouponTopImageView;
import jsy.mk.custom.widget.PopupStateCallback;
import jsy.mk.custom.widget.StatePopupWindow;
import jsy.mk.util.DensityUtil;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

/**
 * <b>描述：</b>我的预约<br />
 * <b>功能：</b>显示我的预约<br />
 * <b>用法：</b>显示我的预约界面<br />
 **/
public class MyAppointmentFragment extends AppsNormalFragment implements OnClickListener, HttpRequestListener, OnShowQRCodeListener,PopupStateCallback {
	private View rootView;
	private ListView appointmentListView;
	/** 当预约为空显示 */
	private View emptyView;
	private View anchorView;
	private HttpRequest httpClient;
	/**
	 * One map is reused for both requests. The list call adds user_id, and each detail call clears
	 * the map and puts only get_id.
	 */
	private HashMap<String, Object> requestParams = new HashMap<String, Object>();
	private CouponTopImageView topImageView;
	private TextView titleTextView;
	private TextView subtitleTextView;
	private ImageView qrCodeImageView;
	private TextView addressTextView;
	private TextView phoneTextView;
	private TextView statusTextView;
	private TextView priceTextView;
	/**
	 * Created anew by each show(AppointmentRecord) call. That is also the only place the detail
	 * request is sent, so the detail callback always finds the popup set.
	 */
	private StatePopupWindow detailPopupWindow;
	private RelativeLayout navigationView;
	private View titleBarView;
	
	private void debugLog(Object msg) {
		LogUtils.debug(getClass(), "" + msg);
	}
	
	/**
	 * Exactly one of the empty view and the list is visible at a time.
	 */
	private void updateEmptyState(boolean show) {
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		appointmentListView.setVisibility(show ? View.GONE : View.VISIBLE);
		debugLog("visible=" + emptyView.getVisibility());
	}
	
	/**
	 * <b>描述：</b> 网络数据请求失败<br />
	 * <b>功能：</b>网络数据请求失败<br />
	 * @param request
	 * @param requestUrl
	 */
	@Override
	public void httpRequestDidFail(HttpRequest request, String requestUrl) {
		// A failed request only hides the loading indicator. The list and empty views keep
		// whatever state they had.
		hideLoading();
	}

	/**
	 * <b>描述：</b>网络数据请求成功时回调<br />
	 * <b>功能：</b>网络数据请求成功时回调<br />
	 * <b>用法：</b>网络数据请求成功时回调<br />
	 * @param request
	 * @param requestUrl
	 * @param result
	 *            <b>说明：</b>@param result json数据<br />
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest request, String requestUrl, String result) {
		hideLoading();
		debugLog("responseData=" + result);
		// An empty or null body always leads to the empty-list state, even when the request was a
		// detail lookup.
		if (StringUtil.isNotEmpty(result)) {
			// Responses are told apart by the exact URL they were posted to. Every other URL,
			// including the list request, falls to the list branch.
			if (requestUrl.equals("http://www.mobile-shop.example/Home/User/appointment_detail")) {
				InfoResponse infoResponse = InfoResponse.getInstance(result);
				AppointmentDetail info = infoResponse.info;
				if (!StringUtil.isEmpty(info)) {
					titleTextView.setText(info.storeName);
					subtitleTextView.setText(info.couponName);
					addressTextView.setText(info.time);
					phoneTextView.setText(info.storeAddr);
					statusTextView.setText(info.name);
					priceTextView.setText(info.phone);

					String qrCode;
					try {
						// The QR payload is the appointment id, an ampersand and a literal 0, so
						// id 42 encodes as 42&0.
						qrCode = new StringBuffer().append(info.id).append("&").append("0").toString();
						// The bitmap side is 182 dp converted to pixels for the host's screen
						// density.
						QrCodeEncoder encoder = new QrCodeEncoder(DensityUtil
								.dip2px(hostActivity, 182));
						Bitmap qrCodeBitmap = encoder.encodeAsBitmap(qrCode);
						if (qrCodeBitmap != null) {
							qrCodeImageView.setImageBitmap(qrCodeBitmap);
						}
					} catch (WriterException e) {
						e.printStackTrace();
						// An encoding failure returns before the top image loads and before the
						// popup is shown, so no detail is displayed.
						return;
					}
					
					String topImageUrl = info.couponPic;
					// Software layering is set on the top image before the corner radius of 20 is
					// applied and the picture is loaded from the server's public path plus
					// couponPic.
					topImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					String url = "http://www.mobile-shop.example/Public/" + topImageUrl;
					topImageView.setRadius(20);
					ImageLoader.imageload(hostActivity, topImageView, url);
					if (anchorView == null) {
						anchorView = rootView.findViewById(R.id.my_appointment_anchor);
					}
					detailPopupWindow.showAsDropDown(anchorView);
				}
			} else {
				AppointmentList info = AppointmentList.getInstance(result);
				// The list is shown only when parsing succeeds, mStatus is 1 and at least one
				// record exists. Anything else, such as status 0 or an empty array, shows the
				// empty view.
				if (info != null && info.mStatus == 1 && info.appointments != null && info.appointments.size() > 0) {
					List<AppointmentRecord> listRecord= info.appointments;
					// A new adapter is built for each response and given this fragment as its
					// QR-code listener, which routes back into show(AppointmentRecord).
					RecordAdapter recordAdapter = new RecordAdapter(listRecord, getActivity());
					appointmentListView.setAdapter(recordAdapter);
					recordAdapter.setOnShowQRCodeListener(MyAppointmentFragment.this);
					updateEmptyState(false);
				} else {
					updateEmptyState(true);
				}
			}
		} else {
			updateEmptyState(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_myappointment, container,false);
		View titleBarView = AppUtils.getInflaterView(getActivity(), R.layout.layout_title_left);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout navigationView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		navigationView.addView(titleBarView, layoutParams);
		this.navigationView = navigationView;
		this.titleBarView = titleBarView;
		
		titleBarView.findViewById(R.id.back_btn).setOnClickListener(this);
		
		this.rootView = rootView;
		httpClient = new HttpPostRequest(hostActivity);
		appointmentListView = (ListView) rootView.findViewById(R.id.record_list);
		emptyView = rootView.findViewById(R.id.appointment_not_info);
		
		// Offline, no request is sent, neither the list nor the empty view changes, and no message
		// is shown.
		if (StringUtil.isNetConnect(hostActivity)) {
			showLoading();
			String userID = AppPreferences.getUserID();
			requestParams.put("user_id", userID);
			httpClient.post(this, "http://www.mobile-shop.example/Home/User/myappointment", requestParams);
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back button pops this page. The popup's close button, handled below,
		// only dismisses the popup.
		case R.id.back_btn:
			rootFragment.pop();
			break;
		case R.id.popup_close_btn:
			detailPopupWindow.dismiss();
			break;
		}
	}

	@Override
	public void show(AppointmentRecord appointmentInfo) {
		debugLog("appoint=" + appointmentInfo.storeName);
		// Offline, the call is ignored: no popup is built and no request is sent.
		if (StringUtil.isNetConnect(hostActivity)) {
			View contentView = AppUtils.getInflaterView(hostActivity, R.layout.layout_coupon_popupwindow);
			topImageView = (CouponTopImageView) contentView.findViewById(R.id.popup_top_img);
			titleTextView = (TextView) contentView.findViewById(R.id.popup_title);
			subtitleTextView = (TextView) contentView.findViewById(R.id.popup_subtitle);
			qrCodeImageView = (ImageView) contentView.findViewById(R.id.popup_qrcode_img);
			addressTextView = (TextView) contentView.findViewById(R.id.popup_address);
			phoneTextView = (TextView) contentView.findViewById(R.id.popup_phone);
			statusTextView = (TextView) contentView.findViewById(R.id.popup_status);
			priceTextView = (TextView) contentView.findViewById(R.id.popup_price);
			contentView.findViewById(R.id.popup_close_btn).setOnClickListener(this);
			// The popup is full-screen. Giving it a background together with outside touch and
			// focus lets it close on an outside touch or a back press, as well as through the
			// close button.
			detailPopupWindow = new StatePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
			detailPopupWindow.setContentView(contentView);
			detailPopupWindow.setBackgroundDrawable(new BitmapDrawable(hostActivity.getResources()));
			detailPopupWindow.setOutsideTouchable(true);
			detailPopupWindow.setTouchable(true);
			// Popup state changes are reported back to this fragment's show(PopupWindow) and
			// hide(PopupWindow).
			detailPopupWindow.setOnStateCallback(MyAppointmentFragment.this);
			detailPopupWindow.setFocusable(true);
			
			showLoading();
			// Clearing the map drops the user_id left by the list request, so the detail request
			// carries only get_id.
			requestParams.clear();
			requestParams.put("get_id", appointmentInfo.id);
			httpClient.post(this, "http://www.mobile-shop.example/Home/User/appointment_detail", requestParams);
		}
	}

	@Override
	public void show(PopupWindow popupWindow) {
		
	}

	@Override
	public void hide(PopupWindow popupWindow) {
		
	}
	
}
