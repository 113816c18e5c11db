/*
 * Shows one shop, with its details in a list header and its coupons as a paged list below. Every
 * load uses one store-detail request: from onCreate, for later pages, for the favorite toggle
 * (click 1) and after a coupon claim. favoritePending, loadingMore and page tell
 * httpRequestDidFinish how to read each reply. The header is built once from the first plain
 * reply, and coupon replies replace or extend couponList. A footer view marks that more pages
 * remain, and coupon claims arrive from CouponAdapter through callBack.
 */
package com.ixraria.shop;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentContainerActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.base.views.CustomLinearLayout;
import com.ixraria.found.FoundMapFragment;
import com.ixraria.member.MemberLoginFragment;
import com.ixraria.model.TabManager;
import com.ixraria.coupon.StoreCoupon;
import com.ixraria.coupon.ExtendInfo;
import com.ixraria.coupon.StoreDetail;
import com.ixraria.coupon.StoreInfo;
import com.ixraria.coupon.StoreResponse;
import com.ixraria.shop.adapter.CouponAdapter;
import com.ixraria.shop.adapter.TextCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
public final class ShopDetailFragment extends AppsNormalFragment implements View.OnClickListener,
	AbsListView.OnScrollListener, HttpRequestListener, TextCallback {

	private TextView storeNameView, introView, phoneView, addressView;
	private ImageView shareIcon, collectIcon, expandIcon;
	private List<StoreCoupon> couponList;
	/**
	 * Filled from the store pictures when the header is built, and only ever appended to.
	 */
	private List<ExtendInfo> bannerList = new ArrayList<ExtendInfo>();
	private HttpRequest shopRequest, couponRequest;
	private ListView listView;
	private CouponAdapter couponAdapter;
	private RelativeLayout headerContainer, expandLayout;
	private View headerView, footerView, rootView;
	private CustomLinearLayout bannerView;
	private StoreResponse shopDetail;
	/**
	 * loadingMore is true while a next-page request is out; descExpanded records whether the intro
	 * area is open.
	 */
	private boolean loadingMore = false, descExpanded;
	/**
	 * page is the last page requested, starting at 1. totalPages is read from each coupon reply
	 * and stays 0 until one arrives.
	 */
	private int page = 1, totalPages = 0;
	/**
	 * Set while a favorite request is out, so its reply is read as a favorite status rather than a
	 * page of coupons.
	 */
	private boolean favoritePending = false;
	private String shopId = null, userId = null;
	private StoreInfo mapShop;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		userId = AppPreferences.getUserID();
		Bundle extras = getArguments();
		// The arguments must carry shopId. The first page is requested before the view exists, and
		// an empty userId means no user_id is sent.
		shopId = extras.getString("shopId");
		log("onCreate ,shopId=" + shopId);
		requestStoreDetail(shopId, userId, "", page);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and kept, so later calls return the same list and header.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.pp_leisure_bigtask_pager, container, false);
			storeNameView = (TextView) rootView.findViewById(R.id.pplei_bigTitleText);
			shareIcon = (ImageView) rootView.findViewById(R.id.pplei_bigTitleRightButton);
			collectIcon = (ImageView) rootView.findViewById(R.id.pplei_bigTitleCollectButton);
			collectIcon.setImageResource(R.drawable.discount_collect_icon);
			shareIcon.setOnClickListener(this);
			collectIcon.setOnClickListener(this);
			listView = (ListView) rootView.findViewById(R.id.listView);
			rootView.findViewById(R.id.pplei_bigTitleLeftButton).setOnClickListener(this);
		}
		log("onCreateView");
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		log("onPause");

	}

	@Override
	public final void onResume() {
		super.onResume();
		hideOrShowTabbar(false);
		log("onResume ");

	}

	@Override
	public final void onStart() {
		super.onStart();
		log("onStart");

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Detaching the cached rootView lets the next onCreateView hand it to a new container; the
		// framework rejects adding a view that still has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		log("onDestroyView");
	}

	@Override
	public final void onDestroy() {
		clearHeaderView();
		super.onDestroy();
		log("onDestroy");
	}

	private void clearHeaderView() {
		if (headerContainer != null && headerView != null) {
			headerContainer.removeView(headerView);
		}
	}

	/**
	 * update the store baseInfo to the header view
	 */
	private void fillStoreInfo() {
		StoreDetail store = shopDetail.getStore();
		if (StringUtil.isNotEmpty(store)) {
			storeNameView.setText(store.getStore_name());
			introView.setText(store.getStore_intro());
			addressView.setText(store.getStore_addr());
			// An empty store_phone falls back to the store's mobile number.
			if (StringUtil.isEmpty(store.getStore_phone())) {
				phoneView.setText(store.getStoreMobile());
			} else {
				phoneView.setText(store.getStore_phone());
			}
			// set ExtendInfo
			List<String> storePic = store.getStore_pic();
			// Each store picture becomes an ExtendInfo for the banner; with no pictures the banner
			// shows the default shop image.
			for (int i = 0; i < storePic.size(); i++) {
				ExtendInfo inf = new ExtendInfo();
				inf.setExtend_pic(storePic.get(i));
				bannerList.add(inf);
			}
			// The banner uses the full screen width and the same width/1.78 height that the header
			// code sets on its layout params.
			bannerView.configHW(AppPreferences.getScreenWidth(), (int) (AppPreferences.getScreenWidth() / 1.78));
			if (StringUtil.isNotEmpty(bannerList)) {
				bannerView.setDatas(bannerList);
			} else {
				bannerView.setBackgroundResource(R.drawable.shop_default_pic);
			}
		}
	}

	/**
	 * update the collect icon by the favorite status
	 */
	private void updateCollectIcon(int status) {
		// 1 means collected and 2 means not collected; any other value leaves the icon unchanged.
		if (1 == status) {
			collectIcon.setImageResource(R.drawable.discount_collected_icon);
		} else if (2 == status) {
			collectIcon.setImageResource(R.drawable.discount_collect_icon);
		}
	}

	private void log(Object message) {
		LogUtils.debug(getClass(), message);
	}

	/**
	 * get the shopDetail info from the server
	 */
	private void requestStoreDetail(String pShopId, String pUserId, String pClick, int currentPage) {
		// Each call makes a new HttpPostRequest. An empty pClick is a plain page load and 1 is a
		// favorite toggle.
		if (StringUtil.isNetConnect(hostActivity)) {
			shopRequest = new HttpPostRequest(hostActivity);

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shop_id", pShopId);
			if (StringUtil.isNotEmpty(pUserId)) {
				params.put("user_id", pUserId);
			}
			if (StringUtil.isNotEmpty(pClick)) {
				params.put("click", pClick);
				log("click=" + pClick);
			}
			params.put("page", currentPage);
			showLoading();
			shopRequest.post(this, "http://www.app-server.example/Home/Store/storedetail", params);
		} else {
			// 没有网络时请求没有发出，撤销这次收藏或加载更多的等待状态
			if (StringUtil.isNotEmpty(pClick)) {
				favoritePending = false;
			} else if (loadingMore) {
				loadingMore = false;
				--page;
			}
			showToast(R.string.net_cannot, true);
		}
	}

	@Override
	public final void httpRequestDidFail(HttpRequest pHttpRequest, String pCallPoint) {
		// A failed coupon claim only hides the loading indicator.
		hideLoading();
		// 商家详情请求失败，撤销加载更多和收藏的等待状态以便再次请求
		if (pCallPoint.contains("http://www.app-server.example/Home/Store/storedetail")) {
			if (loadingMore) {
				loadingMore = false;
				--page;
			}
			favoritePending = false;
		}
	}

	@Override
	public final void httpRequestDidFinish(HttpRequest pHttpRequest, String pCallPoint, String responseString) {
		hideLoading();
		log("responseData=" + responseString);
		if (StringUtil.isNotEmpty(responseString)) {

			// Claim replies are recognised by their call point and handled on their own; every
			// other reply is a store-detail response.
			if (pCallPoint.contains("http://www.app-server.example/Home/Coupon/get")) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.getInt("status");
					if (status == 1) {
						// 重新加载会替换列表，所以从第一页重新加载
						requestStoreDetail(shopId, userId, "", page = 1);
						showToast(R.string.coupon_get_success, true);
					} else {
						showToast(R.string.coupon_get_fail, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			// shopDetail is replaced by every store-detail reply, favorite replies included, so a
			// later address click reads the newest store data.
			shopDetail = StoreResponse.getInstance(responseString);
			int msgId = R.string.collect_success;
			if (favoritePending) {
				favoritePending = false;
				// In a favorite reply, 1 means collected, 2 removed (with the fail text), -1
				// pending and -2 shop missing. Any other value shows the success text and leaves
				// the icon as is. A non-numeric status throws NumberFormatException.
				int status = Integer.parseInt(shopDetail.getStatus());
				log("status=" + status);
				switch (status) {
				case 1:
					updateCollectIcon(1);
					break;
				case 2:
					updateCollectIcon(2);
					msgId = R.string.collect_fail;
					break;
				case -1:
					msgId = R.string.collect_shop_pending;
					break;
				case -2:
					msgId = R.string.collect_shop_noexsit;
					break;
				}
				showToast(msgId, true);
			} else {
				if (null != shopDetail) {
					// The header is built only when the list has none, so later pages and reloads
					// reuse the first one.
					if (listView.getHeaderViewsCount() == 0) {
					View header = AppUtils.getInflaterView(hostActivity, R.layout.pp_leisure_shop_header_pager);
					// 关联视图对象
					bannerView = (CustomLinearLayout) header.findViewById(R.id.banner);
					FrameLayout.LayoutParams bannerLayoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
					// Header sizes follow the screen width. On a 1080 px screen the banner is
					// 1080/1.78 = 606 px tall and the collapsed intro row is 1080/10.6 = 101 px.
					bannerLayoutParams.height = (int) (AppPreferences.getScreenWidth() / 1.78);
					bannerView.setLayoutParams(bannerLayoutParams);
					expandLayout = (RelativeLayout) header.findViewById(R.id.expand_layout);
					introView = (TextView) header.findViewById(R.id.intro_view);
					expandIcon = (ImageView) header.findViewById(R.id.expand_icon);
					introView.setSingleLine(true);
					expandIcon.setImageResource(R.drawable.shop_detail_intro_open);
					expandIcon.setOnClickListener(this);
					FrameLayout.LayoutParams expandLayoutParams = (FrameLayout.LayoutParams) expandLayout
						.getLayoutParams();
					expandLayoutParams.height = (int) (AppPreferences.getScreenWidth() / 10.6);
					expandLayout.setLayoutParams(expandLayoutParams);
					addressView = (TextView) header.findViewById(R.id.address_view);
					addressView.setOnClickListener(this);
					phoneView = (TextView) header.findViewById(R.id.phone_view);
					header.findViewById(R.id.call_phone).setOnClickListener(this);
					// fillStoreInfo writes into the header views assigned above, so it has to run
					// after them.
					fillStoreInfo();
						listView.addHeaderView(header);
					}
					// Plain replies also carry the favorite state, which is applied to the icon on
					// every reply.
					String status = shopDetail.getIscollect();
					if ("1".equals(status)) {
						updateCollectIcon(1);
					} else {
						updateCollectIcon(2);
					}
					log("currPage=" + page + "  mTotalPage=" + totalPages);
					if (StringUtil.isNotEmpty(shopDetail.coupons)) {
						// A next-page reply appends to couponList. A first-page reply replaces the
						// list so the adapter starts fresh.
						if (loadingMore) {
							loadingMore = false;
							couponList.addAll(shopDetail.coupons);
							updateCouponList(couponList);
						} else {
							couponList = shopDetail.coupons;
							updateCouponList(shopDetail.coupons);
						}
					} else {
						if (!loadingMore) {
							updateCouponList(null);
						} else {
							// 加载更多没有数据：结束分页，去掉页脚
							loadingMore = false;
							removeFooter();
						}
					}
				}
			}

		}

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.pplei_bigTitleLeftButton:
			AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) getActivity();
			activity.back();
			break;
		case R.id.pplei_bigTitleCollectButton:
			// Favoriting needs a logged-in user id, otherwise the login screen is pushed. The id
			// is read again here because it may have changed since onCreate.
			if (AppPreferences.getIsLogin() && StringUtil.isNotEmpty(AppPreferences.getUserID())) {
				favoritePending = true;
				requestStoreDetail(shopId, userId = AppPreferences.getUserID(), "1", page);
			} else {
				gotoLogin();
			}
			break;
		case R.id.pplei_bigTitleRightButton:
			// With coupons present, sharing uses the first coupon's picture: the TabManager
			// server, then /Public/, then coupon_pic. If the URI lookup fails, the share goes out
			// with no image.
			if (StringUtil.isNotEmpty(couponList)) {
				TabManager defaultTabManager = TabManager.getInstance(hostActivity);
				String storeServer = defaultTabManager.getServer();
				String address = storeServer + "/Public/" + couponList.get(0).getCoupon_pic();
				Uri uri = null;
				try {
					uri = ImageLoader.getImageURI(address);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppUtils.share2System(getActivity(), getString(R.string.discount_share_title_txt),
					getString(R.string.discount_share_title_txt), storeNameView.getText().toString() + ":"
						+ couponList.get(0).getCoupon_name().toString(), uri);
			} else {
				AppUtils.share2System(getActivity(), getString(R.string.discount_share_title_txt), storeNameView
					.getText().toString(), storeNameView.getText().toString(), null);
			}
			break;
		case R.id.call_phone:
			String phone = phoneView.getText().toString();
			if (StringUtil.isNotEmpty(phone)) {
				AppUtils.mackACall(getActivity(), phone);
			}
			break;
		case R.id.address_view:
			// The map screen takes its coordinates from the last store-detail reply, and the name
			// and address as shown in the header.
			mapShop = new StoreInfo();
			mapShop.setId(shopId);
			mapShop.setStore_long(shopDetail.getStore().getStore_long());
			mapShop.setStore_lat(shopDetail.getStore().getStore_lat());
			mapShop.setStore_name(storeNameView.getText().toString());
			mapShop.setStore_addr(addressView.getText().toString());

			Bundle bundle = new Bundle();
			bundle.putSerializable("mapshop", mapShop);

			FoundMapFragment fragment = new FoundMapFragment();
			fragment.setArguments(bundle);
			push(fragment, true);
			break;
		case R.id.expand_icon:
			// Collapsed means a row of width/10.6 with one line. Open means width/4.2 (257 px on a
			// 1080 px screen) with five lines.
			if (descExpanded) {
				// Close
				FrameLayout.LayoutParams expandLayoutParams = (FrameLayout.LayoutParams) expandLayout
					.getLayoutParams();
				expandLayoutParams.height = (int) (AppPreferences.getScreenWidth() / 10.6);
				expandLayout.setLayoutParams(expandLayoutParams);
				expandIcon.setImageResource(R.drawable.shop_detail_intro_open);
				introView.setSingleLine(true);
				introView.setLines(1);
				descExpanded = false;
			} else {
				// Open
				FrameLayout.LayoutParams expandLayoutParams = (FrameLayout.LayoutParams) expandLayout
					.getLayoutParams();
				expandLayoutParams.height = (int) (AppPreferences.getScreenWidth() / 4.2);
				expandLayout.setLayoutParams(expandLayoutParams);
				expandIcon.setImageResource(R.drawable.shop_detail_intro_close);
				introView.setSingleLine(false);
				introView.setLines(5);
				descExpanded = true;
			}
			break;
		}
	}

	private void gotoLogin() {
		MemberLoginFragment loginFragment = new MemberLoginFragment();
		pushNext(loginFragment, true);
	}

	private void updateCouponList(List<StoreCoupon> list) {
		if (StringUtil.isEmpty(list)) {
			// reset a empty data , to show the empty view
			listView.setAdapter(null);
			removeFooter();
		} else {
			// The adapter is created once and then given each new list. It is attached only while
			// the list has no adapter, which also covers an empty reply having cleared it.
			if (null == couponAdapter) {
				couponAdapter = new CouponAdapter(list, getActivity());
				couponAdapter.setOnClaimListener(this);
			} else {
				couponAdapter.setCount(list);
				couponAdapter.notifyDataSetChanged();
			}
			listView.setOnScrollListener(this);
			totalPages = shopDetail.getTotalpages();
			// The footer shows only while pages remain. With totalPages 3, pages 1 and 2 keep it
			// and page 3 removes it, which also stops further scroll loads. With totalPages 0 the
			// footer stays as it was.
			if (totalPages > 0 && page == totalPages) {
				removeFooter();
			} else if (totalPages > 0 && page < totalPages) {
				if (null == footerView) {
					footerView = AppUtils.getInflaterView(hostActivity, R.layout.loading_text);
				}
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
			}
			if (null == listView.getAdapter()) {
				listView.setAdapter(couponAdapter);
				couponAdapter.setListView(listView);
			}
		}
	}

	private void removeFooter() {
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page on a scroll-state change when the last row is visible, a footer
		// is present and no load is running. page is raised first and rolled back if the request
		// cannot be sent or fails.
		if (StringUtil.isLastItemVisible(view) && listView.getFooterViewsCount() > 0
			&& (!loadingMore)) {
			loadingMore = true;
			++page;
			requestStoreDetail(shopId, userId, "", page);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void callBack(String couponId) {
		// Claims need a logged-in user, and the claim request object is created once and reused.
		// On success, httpRequestDidFinish reloads from page 1.
		if (AppPreferences.getIsLogin() && StringUtil.isNotEmpty(AppPreferences.getUserID())) {
			userId = AppPreferences.getUserID();
			if (StringUtil.isNetConnect(hostActivity)) {
				if (null == couponRequest) {
					couponRequest = new HttpPostRequest(hostActivity);
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", userId);
				params.put("coupon_id", couponId);
				showLoading();
				couponRequest.post(this, "http://www.app-server.example/Home/Coupon/get", params);
			} else {
				showToast(R.string.net_cannot, true);
			}
		} else {
			gotoLogin();
		}

	}

}
