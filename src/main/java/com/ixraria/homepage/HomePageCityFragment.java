/*
 * A city picker. When the fragment's view is created and the device is online, it fetches the city
 * list. It then fills a hot-city grid and a full list, and each city in the full list gets a
 * section letter and is sorted by SortLetterComparator. A search box is added to the host's
 * navigation bar, and it re-filters the full list through filterCities as the text changes. A side
 * bar is wired to the list through CitySideBarListener. Choosing a hot city saves its name as the
 * user city, stops LocationService and pops the fragment. The cities field is filled only by
 * httpRequestDidFinish, so filtering has no effect until the response has arrived.
 */
package com.ixraria.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.coupon.City;
import com.ixraria.coupon.CityItem;
import com.ixraria.coupon.CityListResult;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.SortLetterComparator;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.homepage.adapter.CityArrayAdapter;
import com.ixraria.homepage.adapter.SortedCityAdapter;
import com.ixraria.service.LocationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.PinyinHelper;
import jsy.mk.util.StringUtil;
import jsy.mk.custom.view.SideBar;
import jsy.mk.custom.widget.ClearEditText;
import jsy.mk.custom.widget.OnTextChangedListener;

public class HomePageCityFragment extends AppsNormalFragment implements
		OnItemClickListener, HttpRequestListener, OnTextChangedListener {

	private View rootView;
	private GridView hotCityGrid;
	private SideBar sideBar;
	ListView cityListView;
	
	private View searchView;
	private RelativeLayout navView;
	private LayoutParams layoutParams;
	
	private CityArrayAdapter hotCityAdapter;
	SortedCityAdapter cityAdapter;

	private ClearEditText searchEdit;
	private TextView letterText;
	TextView positionText;
	private HttpRequest request;
	private CityListResult cityData;
	private SortLetterComparator pinyinComparator;
	private Intent serviceIntent;
	/**
	 * The full, sorted city list. It is null until a response arrives and is the source that
	 * filterCities filters.
	 */
	private List<CityItem> cities;

	// Keeps cities whose name contains the text or whose pinyin starts with it
	private void filterCities(String filterStr) {
		List<CityItem> filterData = new ArrayList<CityItem>();
		if (StringUtil.isNotEmpty(this.cities)) {
			// Null or empty text restores the full list. In that case filterData is the cities
			// list itself, not a copy, so it is sorted in place further down.
			if (StringUtil.isEmpty(filterStr)) {
				filterData = this.cities;
			} else {
				filterData.clear();
				for (CityItem city : cities) {
					String name = city.getName();
					
					// A city is kept if its name contains the text anywhere or its pinyin spelling
					// starts with it. startsWith is case-sensitive, so a pinyin match depends on
					// the case that getSelling returns.
					if (name.indexOf(filterStr) != -1
							|| PinyinHelper.getInstance().getSelling(name)
									.startsWith(filterStr)) {
						filterData.add(city);
					}
				}
			}
		}
		// With no matches the adapter is left untouched, so the list keeps showing the previous
		// results instead of going blank.
		if (filterData.size() > 0) {
			if (StringUtil.isNotEmpty(cityAdapter)) {
				Collections.sort(filterData, this.pinyinComparator);
				cityAdapter.updateListView(filterData);
			}
		}
	}

	/**
	 * Only the hot-city grid uses this handler, as registered in httpRequestDidFinish. The full
	 * list uses CityItemClickListener instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView address = (TextView) view.findViewById(R.id.simpleTextTV);
		String txt = address.getText().toString();
		AppPreferences.putUserCity(txt);
		// The location service is stopped before the pop, once a city has been chosen.
		super.hostActivity.stopService(this.serviceIntent);
		super.rootFragment.pop();
	}

	public void httpRequestDidFail(HttpRequest request, String tag) {
		super.hideLoading();
	}

	public void httpRequestDidFinish(HttpRequest request, String tag,
			String data) {
		super.hideLoading();
		// Loading is hidden before this check, so an empty or null body ends the spinner without
		// changing the lists.
		if (!TextUtils.isEmpty(data)) {
			this.cityData = CityListResult.getInstance(data);
			if (StringUtil.isNotEmpty(this.cityData)) {
				this.hotCityAdapter = new CityArrayAdapter(
						this.cityData.getHot_city(), this.getActivity());
				this.hotCityGrid.setAdapter(hotCityAdapter);
				this.hotCityGrid.setOnItemClickListener(this);

				// This local array shadows the cities field. The field is only replaced at the end
				// of the loop.
				City[] cities = this.cityData.getCities();

				List<CityItem> cityList = new ArrayList<CityItem>();
				for (int i = 0; i < cities.length; i++) {
					CityItem city = new CityItem();
					City cd = cities[i];
					city.setName(cd.getName());
					city.setCode(cd.getCode());

					// First pinyin letter of the name is the section letter, "#" otherwise
					String pinyin = PinyinHelper.getInstance()
							.getSelling(cd.getName()).substring(0, 1)
							.toUpperCase(Locale.getDefault());
					if (pinyin.matches("[A-Z]")) {
						city.setSortLetters(pinyin.toUpperCase(Locale
								.getDefault()));
					} else {
						city.setSortLetters("#");
					}
					cityList.add(city);
				}

				this.cities = cityList;
				// Sorting happens before the list reaches SortedCityAdapter, so the adapter
				// receives the order that SortLetterComparator defines.
				Collections.sort(this.cities, this.pinyinComparator);

				this.cityAdapter = new SortedCityAdapter(hostActivity,
						this.cities);
				this.cityListView.setAdapter(this.cityAdapter);
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = super.getActivity();
		this.serviceIntent = new Intent(this.getActivity(),
				LocationService.class);
		hideOrShowTabbar(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.city, container, false);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The host must be an AppsFragmentActivity, because the search header is added into its
		// navigation view.
		this.navView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		searchView = AppUtils.getInflaterView(this.getActivity(), R.layout.search_base_header_layout);
		navView.addView(searchView, layoutParams);
		searchEdit = (ClearEditText) searchView.findViewById(R.id.base_header_search);
		

		// When offline, only a toast appears, and the grid, the list and the filter stay empty.
		if (StringUtil.isNetConnect(super.hostActivity)) {
			this.request = new HttpPostRequest(super.hostActivity);
			Map<String, Object> parameter = new HashMap<String, Object>();
			super.showLoading();
			this.request.post(this, "http://www.storefinder.example/Home/City/index", parameter);
		} else {
			super.showToast(R.string.app_network_error, true);
		}
		
		this.positionText = (TextView) rootView
				.findViewById(R.id.homepage_city_locate_textview);
		this.positionText.setText(AppPreferences.getPositionCity());
		this.positionText.setOnClickListener(new CityLocateClickListener(this));

		this.hotCityGrid = (GridView) rootView
				.findViewById(R.id.city_hot_item_grid);
		// The comparator is created here, before any response is handled, because both
		// httpRequestDidFinish and filterCities sort with it.
		this.pinyinComparator = new SortLetterComparator();

		this.sideBar = (SideBar) rootView.findViewById(R.id.city_sidrbar);
		this.letterText = (TextView) rootView
				.findViewById(R.id.city_letter_dialog);
		this.sideBar.setTextView(this.letterText);
		sideBar.setOnTouchingLetterChangedListener(new CitySideBarListener(this));

		this.cityListView = (ListView) rootView
				.findViewById(R.id.city_list_view);
		this.cityListView.setOnItemClickListener(new CityItemClickListener(this));

		this.searchEdit.setOnTextChandedListener(this);

		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The location service is also stopped when the fragment is destroyed without a city being
		// chosen.
		super.hostActivity.stopService(this.serviceIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Empty text is passed to filterCities as null, which restores the full list.
		if (StringUtil.isNotEmpty(text)) {
			filterCities(text.toString());
		} else {
			filterCities(null);
		}
	}
}
