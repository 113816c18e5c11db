/*
 * Parses a search response into a page count and four optional lists: hot searches, areas, store
 * classes and stores. getInstance returns null when construction throws. parseJSON builds each
 * list from its JSON array through that element type's getInstance factory, and the setters let
 * callers replace any part.
 */
package com.ixraria.coupon;

import java.util.ArrayList;
import java.util.List;

import com.ixraria.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果
 * 
 */
public final class SearchResult extends BaseResponse {
	private List<HotSearch> hotSearch;
	private List<SearchArea> areas;
	private List<StoreClass> classes;
	private List<Store> stores;
	/**
	 * Defaults to 0 when "totalpages" is absent.
	 */
	private int totalPages;

	private SearchResult(String json) throws JSONException {
		super(json);
	}

	public static SearchResult getInstance(String json) {
		SearchResult _searchResult = null;
		try {
			_searchResult = new SearchResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _searchResult;
	}

	public final List<SearchArea> getAreas() {
		return this.areas;
	}

	public final List<StoreClass> getClasses() {
		return this.classes;
	}

	public final List<HotSearch> getHot_search() {
		return this.hotSearch;
	}

	public final List<Store> getStore() {
		return this.stores;
	}

	public final int getTotalpages() {
		return this.totalPages;
	}

	@Override
	public final void parseJSON(JSONObject jsonobject) {
		// All sections share one try, in the order totalpages, hot_search, areas, classes, store,
		// and an exception in one skips the rest. For example, a non-array "areas" value leaves
		// hotSearch filled but areas, classes and stores null.
		try {
			if (jsonobject.has("totalpages"))
				this.totalPages = jsonobject.getInt("totalpages");
			if (jsonobject.has("hot_search")) {
				JSONArray _jArray = jsonobject.getJSONArray("hot_search");
				// Each list is created only for a non-empty array, so a missing key or [] leaves
				// it null rather than empty. Elements whose factory fails are added as null
				// entries.
				if (_jArray != null && _jArray.length() > 0) {
					hotSearch = new ArrayList<HotSearch>();
					for (int i = 0; i < _jArray.length(); i++) {
						hotSearch.add(HotSearch
								.getInstance(_jArray.getJSONObject(i)));
					}
				}
			}

			if (jsonobject.has("areas")) {
				JSONArray _jArray = jsonobject.getJSONArray("areas");
				if (_jArray != null && _jArray.length() > 0) {
					areas = new ArrayList<SearchArea>();
					for (int i = 0; i < _jArray.length(); i++) {
						areas.add(SearchArea.getInstance(_jArray.getJSONObject(i)));
					}
				}
			}

			if (jsonobject.has("classes")) {
				JSONArray _jArray = jsonobject.getJSONArray("classes");
				if (_jArray != null && _jArray.length() > 0) {
					classes = new ArrayList<StoreClass>();
					for (int j = 0; j < _jArray.length(); j++) {
						classes.add(StoreClass.getInstance(_jArray.
								getJSONObject(j)));
					}
				}
			}

			if (jsonobject.has("store")) {
				JSONArray _jArray = jsonobject.getJSONArray("store");
				if (_jArray != null && _jArray.length() > 0) {
					stores = new ArrayList<Store>();
					for (int i = 0; i < _jArray.length(); i++) {
						stores.add(Store.getInstance(_jArray.getJSONObject(i)));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show through getAreas.
	 */
	public final void setAreas(List<SearchArea> areas2) {
		this.areas = areas2;
	}

	public final void setClasses(List<StoreClass> storeClasses) {
		this.classes = storeClasses;
	}

	public final void setHot_search(List<HotSearch> hotSearches) {
		this.hotSearch = hotSearches;
	}

	public final void setStore(List<Store> stores) {
		this.stores = stores;
	}

	public final void setTotalpages(int totalpages) {
		this.totalPages = totalpages;
	}

}
