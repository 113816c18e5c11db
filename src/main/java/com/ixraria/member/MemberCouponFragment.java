/*
 * Shows the logged-in member's coupons in a list with three tabs, all, usable and expired, and
 * every request sends the tab as couponState. onCreateView adds a title bar to the host's
 * navigation view and, when a user id exists, wires the tabs and list and calls loadCoupons;
 * onDestroyView removes the title bar again. loadCoupons and deleteCoupon post to one endpoint and
 * set requestState. The shared callback httpRequestDidFinish parses the answer into MemberCoupon
 * items, shows a result toast only after a DELETE, and rebuilds the adapter or shows the empty
 * layout. Adapter callbacks open the map, the shop page, a QR screen or a booking screen.
 */
package com.ixraria.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.coupon.MemberCoupon;
import com.ixraria.coupon.MemberCouponList;
import com.ixraria.coupon.StoreInfo;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.activity.BookingServiceActivity;
import com.ixraria.base.activity.CouponImmediatelyActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.DialogType;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.found.FoundMapFragment;
import com.ixraria.member.adapter.CouponAdapter;
import com.ixraria.member.adapter.OnClickAddressListener;
import com.ixraria.member.adapter.OnClickStoreListener;
import com.ixraria.member.adapter.OnImmediatelyCallback;
import com.ixraria.shop.ShopDetailFragment;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

/**
 * @FileName:com.ixraria.member.MemberCouponFragment.java
 * @Description: 优惠券
 */
public class MemberCouponFragment extends AppsNormalFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, HttpRequestListener, OnClickAddressListener, OnClickStoreListener, OnImmediatelyCallback
{
	/**
	 * Navigation view owned by the host activity. This fragment adds titleBar to it and must
	 * remove it again when the view is destroyed.
	 */
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;

	private View titleBar;
	private View rootView;

	// 优惠券列表
	private ListView couponList = null;

	// view
	private RelativeLayout tabUsable, tabAll, tabExpired;

	private LinearLayout emptyLayout;

	// 指示器
	private ImageView indicatorUsable, indicatorAll, indicatorExpired;

	/**
	 * Each call replaces the request object. Answers to both kinds of request arrive in
	 * httpRequestDidFinish and are told apart only by requestState.
	 */
	HttpRequest listRequest, deleteRequest;

	/**
	 * Read once in onCreate. An empty string means no login, and then the tabs and list are never
	 * set up.
	 */
	String userId = null;

	// 全部：0；可用：1；过期:2
	int couponState = 0;

	String searchKey = null;

	// 优惠券
	private CouponAdapter couponAdapter = null;

	private MemberCouponList couponResponse = null;

	/**
	 * The coupons from the last answer that had any. The current adapter shows this array.
	 */
	MemberCoupon[] coupons = null;

	/**
	 * Set just before each post and read in httpRequestDidFinish to decide whether to show the
	 * operation toast.
	 */
	private MemberItemMode requestState = MemberItemMode.DEFAULT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取userID
		userId = AppPreferences.getUserID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.member_coupon, container, false);
		// Full-size layout params, used when adding titleBar to navigationView.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The host must be an AppsFragmentActivity; any other activity makes this cast throw.
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleBar = AppUtils.getInflaterView(getActivity(),
				R.layout.title_bar_right_plus);
		((TextView) titleBar.findViewById(R.id.title_bar_title_tv))
				.setText(hostActivity.getString(R.string.member_coupon_name));
		((ImageView) titleBar.findViewById(R.id.remarks_add))
				.setOnClickListener(this);
		navigationView.addView(titleBar, layoutParams);

		// With no user, only the login toast appears. The tab, list and empty-layout fields stay
		// null and no request is made.
		if (userId.equals("")) {
			showToast(R.string.login_tip, true);
		} else {
			// 无优惠券提示
			emptyLayout = (LinearLayout) rootView
					.findViewById(R.id.member_coupon_layout_empty);
			// tab
			tabUsable = (RelativeLayout) rootView
					.findViewById(R.id.member_coupon_tab_usable);
			tabAll = (RelativeLayout) rootView
					.findViewById(R.id.member_coupon_tab_all);
			tabExpired = (RelativeLayout) rootView
					.findViewById(R.id.member_coupon_tab_expired);
			// 指示器
			indicatorUsable = (ImageView) rootView
					.findViewById(R.id.member_coupon_tab_usable_indicator);
			indicatorAll = (ImageView) rootView
					.findViewById(R.id.member_coupon_tab_all_indicator);
			indicatorExpired = (ImageView) rootView
					.findViewById(R.id.member_coupon_tab_expired_indicator);
			// 优惠券列表
			couponList = (ListView) rootView
					.findViewById(R.id.member_coupon_list);

			// 注册点击事件
			tabUsable.setOnClickListener(this);
			tabAll.setOnClickListener(this);
			tabExpired.setOnClickListener(this);
			couponList.setOnItemLongClickListener(this);

			// 请求数据
			loadCoupons(userId, null);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleBar);
		super.onDestroyView();
	}

	@Override
	public void
			onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		logDebug("requestCode=" + requestCode);
		// Only RESULT_OK is handled. Request code 5 comes from the booking screen opened by
		// immediatelyUse, and afterwards the list reloads with no search key.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 5:// 立即使用优惠券
				loadCoupons(userId, null);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so returning from a pushed fragment or activity shows the
		// navigation bar and hides the tab bar again.
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_coupon_tab_all:// 全部
			// Each tab sets couponState, clears searchKey, moves the indicator and empties the
			// list before reloading, so old rows never appear under the new tab.
			couponState = 0;
			searchKey = null;

			indicatorUsable.setVisibility(View.INVISIBLE);
			indicatorAll.setVisibility(View.VISIBLE);
			indicatorExpired.setVisibility(View.INVISIBLE);

			couponList.setAdapter(null);
			loadCoupons(userId, null);
			break;
		case R.id.member_coupon_tab_usable:// 可用
			couponState = 1;
			searchKey = null;

			indicatorUsable.setVisibility(View.VISIBLE);
			indicatorAll.setVisibility(View.INVISIBLE);
			indicatorExpired.setVisibility(View.INVISIBLE);

			couponList.setAdapter(null);
			loadCoupons(userId, null);
			break;
		case R.id.member_coupon_tab_expired:// 过期
			couponState = 2;
			searchKey = null;

			indicatorUsable.setVisibility(View.INVISIBLE);
			indicatorAll.setVisibility(View.INVISIBLE);
			indicatorExpired.setVisibility(View.VISIBLE);

			couponList.setAdapter(null);
			loadCoupons(userId, null);
			break;
		// 右上角按钮--弹出输入框
		case R.id.remarks_add:
			final View couponEditView = AppUtils.getInflaterView(
					getActivity(), R.layout.member_remarks_dialog);
			final EditText couponInput = (EditText) couponEditView
					.findViewById(R.id.remarks_text);
			TextView couponBtn = (TextView) couponEditView
					.findViewById(R.id.remarks_ok);
			ImageView couponCancelBtn = (ImageView) couponEditView
					.findViewById(R.id.remarks_close);

			// A new dialog is built on every tap. The confirm and cancel listeners receive this
			// fragment and the dialog, so they can act on both.
			final Dialog couponDialog = new Dialog(hostActivity,
					R.style.dialog_style);
			couponDialog.setContentView(couponEditView);

			couponBtn.setOnClickListener(new MemberCouponInputConfirmListener(this, couponInput, couponDialog));
			couponCancelBtn.setOnClickListener(new MemberCouponCancelListener(this, couponDialog));
			couponDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取优惠券
	 * 
	 * @param strId
	 * @param search
	 */
void loadCoupons(String strId, String search) {
		// With no network, only a toast appears and the list keeps what it showed.
		if (StringUtil.isNetConnect(hostActivity)) {
			showLoading();
			// 获取优惠券列表
			listRequest = new HttpPostRequest(hostActivity);
			Map<String, Object> map = new HashMap<String, Object>();

			// The body carries id (the user id) and get_state (the current tab: 0 all, 1 usable, 2
			// expired); search is added only when it is non-empty. For example, the usable tab
			// with no search sends id and get_state=1.
			map.put("id", strId);
            map.put("get_state", couponState);
			if (StringUtil.isNotEmpty(search)) {
				map.put("search", search);
			}
			// Marked NORMAL so that the answer shows no operation toast.
			requestState = MemberItemMode.NORMAL;
			listRequest.post(this, "http://www.shop-app.example/Home/User/get", map);
		} else {
			showToast(R.string.network_disable, true);
		}
	}

	/**
	 * 按领取记录请求优惠券操作
	 * 
	 * @param strId
	 * @param getId
	 */
	void deleteCoupon(String strId, String getId) {
		if (StringUtil.isNetConnect(hostActivity)) {
			deleteRequest = new HttpPostRequest(hostActivity);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", strId);
			// Adds get_id to the fields loadCoupons sends. httpRequestDidFinish then shows this
			// answer's coupons as the new list, as it does after a load.
			map.put("get_id", getId);
			map.put("get_state", couponState);
			// Set before showLoading and post so that the answer is read as a delete result.
			requestState = MemberItemMode.DELETE;
			showLoading();
			deleteRequest.post(this, "http://www.shop-app.example/Home/User/get", map);
		} else {
			showToast(R.string.network_disable, true);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		/** 删除优惠券 */
		ButtonDialog dialog = new ButtonDialog(hostActivity, DialogType.TypeTwo);
		dialog.show();
		dialog.setDialogMessage(hostActivity.getString(R.string
				.member_coupon_dialog));
		dialog.setDialogLeftButText(R.string.dialog_cancel);
		dialog.setDialogRightButText(R.string.dialog_confirm);
		dialog.setDialogBtClickinterfaceListen(new MemberCouponExchangeDialogListener(this, dialog, position));
		
		return true;
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		// A failure of either request only hides the loading view and shows a toast; the list
		// stays as it was.
		hideLoading();
		showToast(R.string.network_disable_tip, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String responseData)
	{
		logDebug("responseData=" + responseData);
		hideLoading();
		// An empty body changes nothing on screen beyond hiding the loading view.
		if (!TextUtils.isEmpty(responseData)) {
			couponResponse = null;
			// When this returns null, the empty layout is shown and the previous adapter is left
			// attached but hidden.
			couponResponse = MemberCouponList.getInstance(responseData);
			if (couponResponse != null) {
				if (requestState == MemberItemMode.DELETE) {
					// An mStatus of 1 shows the success toast and any other value the failure
					// toast. In both cases the list is rebuilt from the same answer.
					if (couponResponse.mStatus == 1) {
						showToast(R.string.operation_success, true);
					} else {
						showToast(R.string.operation_failure, true);
					}
				}
				coupons = couponResponse.getMember_coupon();
				// A null or zero-length array shows the empty layout and drops the adapter.
				// Otherwise a fresh adapter is built from the array each time, with this fragment
				// as its address, store and use callback.
				if (coupons != null && coupons.length > 0) {
					setEmptyVisible(false);
					couponAdapter = new CouponAdapter(coupons,
							this.getActivity());
					couponAdapter.setOnClickAddressListener(this);
					couponAdapter.setOnClickStoreListener(this);
					couponAdapter.setOnImmediatelyCallback(this);
					couponList.setAdapter(couponAdapter);
					couponAdapter.setListView(couponList);
				} else {
					setEmptyVisible(true);
					couponAdapter = null;
					couponList.setAdapter(null);
				}
			} else {
				// 无优惠券
				setEmptyVisible(true);
			}
		}
	}

	/**
	 * The empty layout and the list are never visible together: one is VISIBLE and the other GONE.
	 */
	private void setEmptyVisible(boolean visible) {
		emptyLayout
				.setVisibility(visible ? View.VISIBLE : View.GONE);
		couponList.setVisibility(visible ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * 返回到地图
	 */
	private StoreInfo selectedStore = null;
	@Override
	public void callBackToAddress(String store_id, String store_long, String store_lat, String store_name, String store_addr) {
		// A StoreInfo built from the adapter's strings travels under the key mapshop to
		// FoundMapFragment, which is pushed onto the root fragment's stack.
		selectedStore = new StoreInfo();
		selectedStore.setId(store_id);
		selectedStore.setStore_long(store_long);
		selectedStore.setStore_lat(store_lat);
		selectedStore.setStore_name(store_name);
		selectedStore.setStore_addr(store_addr);
		// --------地址传地图-----
		Bundle bundle = new Bundle();
		bundle.putSerializable("mapshop", selectedStore);
		FoundMapFragment mapFrag = new FoundMapFragment();
		mapFrag.setArguments(bundle);
		rootFragment.pushNext(mapFrag, true);
	}

	@Override
	public void callBackToStore(String store_id) {
		// --------商家传店铺----
		Bundle bundle = new Bundle();
		// The store id goes to ShopDetailFragment under the key shopId, and that fragment is
		// pushed onto the root fragment's stack.
		bundle.putString("shopId", store_id);
		ShopDetailFragment shopFrag = new ShopDetailFragment();
		shopFrag.setArguments(bundle);
		rootFragment.pushNext(shopFrag, true);
	}

	@Override
	public void onStart() {
		// Hides the tab bar before super.onStart; onResume hides it again.
		hideOrShowTabbar(false);
		super.onStart();
	}

	@Override
	public void immediatelyUse(MemberCoupon coupon) {
		// Value 0 opens the QR screen with the whole coupon under couponQRCode. Value 1 opens the
		// booking screen for a result, passing getId and the coupon's commodity text as content.
		// Any other value does nothing.
		switch (coupon.getCouponAppointment()) {
		case 0:
			Intent intent = new Intent(hostActivity, CouponImmediatelyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("couponQRCode", coupon);
			intent.putExtras(bundle);
			hostActivity.startActivity(intent);
			break;
		case 1:
			Bundle b = new Bundle();
			b.putString("getId", coupon.getGet_id());
			b.putString("content", coupon.getCouponCommodity());
			// onActivityResult checks for request code 5 to reload the list after booking.
			jsy.mk.util.AppUtils.startActivityForResult(this, BookingServiceActivity.class, 5, b);
			break;
		default:
			break;
		}
	}

	private void logDebug(Object msg)
	{
		// Prefixing an empty string turns a null msg into the text null instead of failing.
		LogUtils.debug(this.getClass(), "" + msg);
	}
}
