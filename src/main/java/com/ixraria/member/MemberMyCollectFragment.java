/*
 * Shows the logged-in user's favourite stores. onCreateView posts the user ID together with the
 * stored longitude and latitude, and httpRequestDidFinish parses the reply into a FavoritesResult
 * and binds its store list to a StoreAdapter. Tapping a row opens that shop's details, and a long
 * press opens a confirm dialog whose listener receives this fragment and the row position.
 * deleteCollect posts to the same address with this fragment as listener, so its reply also goes
 * through httpRequestDidFinish and is parsed in the same way.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.DialogType;
import com.ixraria.member.adapter.StoreAdapter;
import com.ixraria.coupon.FavoriteStore;
import com.ixraria.coupon.FavoritesResult;
import com.ixraria.shop.ShopDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

/**
 * 我的收藏内容
 * 
 * 
 */
public class MemberMyCollectFragment extends AppsNormalFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HttpRequestListener {
	private View rootView;
	private RelativeLayout navigationView; // 自定义导航条View
	private View titleBarView; // 自定义导航条细节View
	private RelativeLayout.LayoutParams navLayoutParams; // 自定义导航条的布局设置
	HttpRequest request;
	/**
	 * Replaced on every reply; it holds the status and store list from the latest response.
	 */
	private FavoritesResult collectResult;
	Context context;
	/** 用户ID */
	String userId;

	/** 当地的经纬度 */
	private String longitude;
	private String latitude;
	private LinearLayout emptyLayout;
	/** 显示收藏列表 */
	private ListView listView;
	/** 收藏的店铺列表 */
	List<FavoriteStore> collectList = null;
	/** 显示的收藏的adapter */
	private StoreAdapter adapter;
	/** 删除接口的操作 */
	HttpRequest deleteRequest;
	/**
	 * Created again on each long press; only the most recent dialog is kept here.
	 */
	ButtonDialog dialog;

	/**
	 * 删除收藏
	 * */
	void deleteCollect(String id, String collectId) {
		// Sends the user ID as id and the favourite's ID as collect_id. A new request object is
		// created for each call; when offline, only a toast is shown.
		if (StringUtil.isNetConnect(context)) {
			deleteRequest = new HttpPostRequest(context);
			Map<String, Object> valuesMap = new HashMap<String, Object>();
			valuesMap.put("id", id);
			valuesMap.put("collect_id", collectId);
			showLoading();
			deleteRequest.post(this, "http://www.mall.example/Home/User/collect", valuesMap);
		} else {
			showToast(R.string.network_not_connection, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		userId = AppPreferences.getUserID();
		// The coordinates are read once, at creation, and turned into strings for the list
		// request.
		latitude = String.valueOf(AppPreferences.getLat());
		longitude = String.valueOf(AppPreferences.getLon());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.member_my_collect_fragment,
				container, false);
		navLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleBarView = AppUtils.getInflaterView(getActivity(),
				R.layout.bar_navigation_title_layout);
		((TextView) titleBarView.findViewById(R.id.nav_title_center_tv))
				.setText(context.getString(R.string.title_coupons_collect));
		navigationView.addView(titleBarView, navLayoutParams);

		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.member_collect_empty_layout_ll);
		listView = (ListView) rootView
				.findViewById(R.id.collect_show_store_lv);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		// An empty stored user ID means no one is logged in: only a toast is shown and no request
		// is sent.
		if (userId.equals("")) {
			Toast.makeText(context,
					context.getString(R.string.account_dialog_message),
					Toast.LENGTH_LONG).show();
		} else {
			// 加载收藏列表
			if (StringUtil.isNetConnect(context)) {
				this.request = new HttpPostRequest(context);
				Map<String, Object> valuesMap = new HashMap<String, Object>();
				valuesMap.put("id", userId);
				// The location is sent under the keys long and lat.
				valuesMap.put("long", longitude);
				valuesMap.put("lat", latitude);
				showLoading();
				request.post(this, "http://www.mall.example/Home/User/collect", valuesMap);
			} else {
				showToast(R.string.network_not_connection, true);
			}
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(context.getString(R.string.title_coupons_collect));
		// 显示标题
		showNavigationBar(true);
		// 隐藏TAB标题,此标题为导航标题
		hideOrShowTabbar(false);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String responseBody) {
		hideLoading();

		// An empty body only ends the spinner and leaves the list as it was.
		if (!(TextUtils.isEmpty(responseBody))) {
			collectResult = null;
			collectResult = FavoritesResult.getInstance(responseBody); // 重新加载，需要把上一次的数据清空
			/** 获取状态码 */
			if (collectResult.getStatus() != null) {
				// The toast depends on status: "1" shows the success text, any other value shows
				// the failure text, and a missing status shows no toast. The list below is updated
				// in every case.
				if (collectResult.getStatus().equals("1")) {
					// 当为收藏成功时，表示请求响应成功
					showToast(R.string.member_collect_get_success, true);
				} else {
					showToast(R.string.member_collect_get_failure, true);
				}
			}

			collectList = collectResult.getMember_collect();
			// A null store list shows the empty layout and removes the adapter. A list that is
			// non-null but empty hides the empty layout and shows a list with no rows.
			if (collectList != null) {
				emptyLayout.setVisibility(View.GONE);
				// 生成动态数组，并且转入数据
				adapter = new StoreAdapter(collectList, getActivity());
				// A new adapter is built for each reply instead of updating the old one.
				listView.setAdapter(adapter);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setAdapter(null);
				showToast(R.string.member_collect_nofollow, true);
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		showToast(R.string.network_request_error, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle();
		// The shop ID comes from the row's shop_id_text view, not from collectList, so it depends
		// on what StoreAdapter put into that view.
		TextView textView = (TextView) view.findViewById(R.id.shop_id_text);
		bundle.putString("shopId", textView.getText().toString());
		ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
		shopDetailFragment.setArguments(bundle);
		rootFragment.pushNext(shopDetailFragment, true);
	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire for the same
	 * touch.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 生成dialog的响应类,进行长点击删除提示.没有分享，直接生成消息提示
		dialog = new ButtonDialog(context, DialogType.TypeTwo);
		dialog.show();
		dialog.setDialogMessage(context
				.getString(R.string.member_collect_delete_message));
		dialog.setDialogRightButText(R.string.ok);
		dialog.setDialogLeftButText(R.string.cancel);
		dialog.hideTitle();
		// The listener is given this fragment and the position that was pressed. The dialog is
		// shown first and its texts are set afterwards.
		dialog.setDialogBtClickinterfaceListen(new MemberMyCollectDeleteDialogListener(this,position));
		return true;
	}

}
