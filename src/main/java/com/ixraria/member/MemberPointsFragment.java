/*
 * Shows the signed-in user's points history as a list. onCreate reads the user id, and
 * onCreateView puts a title into the activity's shared navigation bar and posts that id to the
 * points-record endpoint. The JSON array that comes back is turned into one PointsGroup per record
 * and handed to a PointsAdapter for the ListView. The title added in onCreateView has to be
 * removed again in onDestroyView.
 */
package com.ixraria.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.coupon.PointsChild;
import com.ixraria.coupon.PointsGroup;
import com.ixraria.member.adapter.PointsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @category 积分详情
 */

public class MemberPointsFragment extends AppsNormalFragment implements HttpRequestListener {
	// view
	private RelativeLayout navigationView;
	/**
	 * Fills the navigation bar and is pinned to its right edge; it is used only to add titleView.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private View contentView;
	private ListView listView;

	/**
	 * Rebuilt on every successful response with one entry per record, in the server's order.
	 */
	private List<PointsGroup> items;
	private Context context;
	private PointsAdapter adapter;
	private HttpRequest httpClient;

	// data
	private String userId;

	/**
	 * Any failed request hides the loading indicator started in onCreateView and shows the same
	 * error toast used for a bad JSON parse.
	 */
	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		showToast(2131034274, true);
	}

	/**
	 * An empty response or an empty array only hides the loading indicator, so the list keeps
	 * whatever adapter it had before.
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		hideLoading();
		if (StringUtil.isNotEmpty(response)) {
			// Only one endpoint is ever posted from here, but the callback checks the URL before
			// it parses the body.
			if (url.contains("http://www.appserver.example/Home/User/points_record")) {
				try {
					JSONArray responseJson = new JSONArray(response);
					if (responseJson.length() > 0) {
						items = new ArrayList<PointsGroup>();
						// Holds the date prefixes already seen, so that only the first record with
						// a given prefix gets a time label.
						Set<String> diffrent = new HashSet<String>();
						for (int i = 0; i < responseJson.length(); i++) {
							PointsChild data = PointsChild.getInstance(responseJson.getJSONObject(i));
							// The key is the first seven characters of getDate(), and a shorter
							// date string throws here.
							String index = data.getDate().substring(0, 7);
							// Every record gets its own group. For records whose prefixes run A,
							// A, B, the first group gets time A, the second gets no time, and the
							// third gets time B.
							PointsGroup group = new PointsGroup();
							if (!diffrent.contains(index)) {
								diffrent.add(index);
								group.setTime(index);
							}
							group.setPointsChild(data);
							items.add(group);
						}
						// A new adapter replaces any earlier one, so a second response shows only
						// the new records.
						adapter = new PointsAdapter(items, getActivity());
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(2131034274, true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per fragment instance and sent as user_id.
		userId = AppPreferences.getUserID();

		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(2130903082, container, false);
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The navigation bar belongs to the host activity, which must be an AppsFragmentActivity
		// or this cast fails.
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(), 2130903121);
		TextView title = (TextView) titleView.findViewById(R.id.tv_title);
		title.setText(2131034322);
		navigationView.addView(titleView, layoutParams);
		listView = (ListView) contentView.findViewById(R.id.lvPoints);
		// With no network no request is made, so the list stays empty and no loading indicator is
		// shown.
		if (!StringUtil.isNetConnect(context)) {
			showToast(2131034310, true);
		} else {
			// The client is created only once and then reused by later views of the same fragment
			// instance.
			if (httpClient == null) {
				httpClient = new HttpPostRequest(context);
			}
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("user_id", userId);
			// Every showLoading is matched by the hideLoading at the top of both callbacks.
			showLoading();
			httpClient.post(this, "http://www.appserver.example/Home/User/points_record", param);
		}

		return contentView;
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
		// Each time the page returns to the front, the navigation bar is shown and the tab bar is
		// hidden.
		showNavigationBar(true);
		hideOrShowTabbar(false);

	}
}
