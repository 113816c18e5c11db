/*
 * Shows a paged list of stores fetched by POST and filtered by location, city, search keyword,
 * area code, class id and sort order. Every filter change calls reset() and then loadShops(), and
 * the reply in httpRequestDidFinish rebuilds the area, class and hot-search adapters before
 * updateShops either replaces the rows or appends a further page. Scrolling to the last row while
 * the loading footer is attached requests the next page, and a failure or a missing network rolls
 * the page number back. The three filter headers share one dropdown list and swap its adapter, and
 * expanding one collapses the other two. The search popup commits its keyword when it hides.
 */
package com.ixraria.shop;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.adapter.HotSearchAdapter;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.coupon.SearchResult;
import com.ixraria.coupon.Store;
import com.ixraria.homepage.HomePageCityFragment;
import com.ixraria.shop.adapter.AreaAdapter;
import com.ixraria.shop.adapter.ClassAdapter;
import com.ixraria.shop.adapter.StoreAdapter;
import com.ixraria.shop.adapter.StringArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.PopupStateCallback;
import jsy.mk.custom.widget.StatePopupWindow;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

public class ShopFragment extends AppsRootFragment implements TextWatcher,
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, HttpRequestListener,
		PopupStateCallback {

	/**
	 * Static handle to the live fragment, set in onCreate and cleared in onDestroy.
	 */
	public static ShopFragment instance = null;

	private View rootView;

	private TextView	searchText;
	private TextView			cityText;
	private RelativeLayout		bussLayout;
	private RelativeLayout		goodsLayout;
	private RelativeLayout		sortLayout;
	private TextView			bussText;
	private TextView			goodsText;
	private TextView			sortText;
	private ListView			dropdownList;
	private ImageView			bussArrow;
	private ImageView			goodsArrow;
	private ImageView			sortArrow;
	private ImageView			dropdownMask;
	private AreaAdapter	areaAdapter;
	private ClassAdapter		classAdapter;
	private StringArrayAdapter	sortAdapter;
	private HotSearchAdapter	hotSearchAdapter;
	private GridView			hotSearchGrid;
	private TextView			hotSearchTitle;
	/**
	 * Latest parsed reply; dropdown clicks index its areas and classes with position - 1 because
	 * the code treats row 0 as the "all" entry.
	 */
	private SearchResult		shopListResult;
	private ListView			shopList;
	private StoreAdapter		shopAdapter;
	private View				loadingFooter;
	private ListView			popupList;
	/**
	 * Rows shown so far; a next-page reply appends to this list, and any other reply replaces it.
	 */
	private List<Store>		shops;
	private EditText			searchEditText;

	// 筛选条件
	private String longitude;		// 经度
	private String latitude;		// 纬度
	private String city;			// 城市名
	private String keyword;
	private String areaCode;
	private String classId;
	private String sortType;

	/**
	 * Taken from each non-empty reply; while it is 0, updateShops neither adds nor removes the
	 * footer.
	 */
	private int		totalPages		= 0;
	/**
	 * One-based page sent with every request; raised before a next-page request and lowered again
	 * if that request cannot run or fails.
	 */
	private int		currentPage		= 1;
	/**
	 * Set by reset() so the next non-empty reply attaches a new adapter instead of only notifying
	 * the old one.
	 */
	private boolean	needReload		= false;
	/**
	 * True while a next-page request is pending; it decides whether a reply is appended or
	 * replaces the rows.
	 */
	private boolean	loadingMore	= false;

	HttpRequest	request;
	private StatePopupWindow	filterPopup;	// 条件筛选浮动菜单

	/**
	 * Labels for the sort dropdown; the index of the chosen label plus one becomes the sort
	 * parameter.
	 */
	private String[]			sortNames	= null;	// 排序方式
	private boolean			bussExpanded	= false;
	private boolean			goodsExpanded	= false;
	private boolean			sortExpanded	= false;

	/** 重置列表数据和分页状态 */
	private void reset() {
		needReload = true;
		loadingMore = false;
		shops = null;
		currentPage = 1;
		totalPages = 0;
		shopAdapter = null;
		shopList.setAdapter(null);
		removeLoadingFooter();
	}

	/** 向上旋转，表示展开的下拉按钮 */
	private void rotateArrow(DropdownState state) {
		switch (state) {
		case BUSS_UP:
			bussArrow.setRotation(180F);
			break;
		case BUSS_DOWN:
			bussArrow.setRotation(0F);
			break;
		case GOODS_UP:
			goodsArrow.setRotation(180F);
			break;
		case GOODS_DOWN:
			goodsArrow.setRotation(0F);
			break;
		case SORT_UP:
			sortArrow.setRotation(180F);
			break;
		case SORT_DOWN:
			sortArrow.setRotation(0F);
			break;
		}
	}

	private void log(Object o) {
		LogUtils.debug(getClass(), o);
	}

	// 调用主页列表的接口
	private void loadShops(String longitude, String latitude,
							String city, String key,
							String areaCode, String classId,
							String sort, int page) {
		if (StringUtil.isNetConnect(hostActivity)) {
			request = new HttpPostRequest(hostActivity);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("long", longitude);
			map.put("lat", latitude);
			map.put("cityname", city);
			if (key != null)
				map.put("search", key);
			if (areaCode != null)
				map.put("areacode", areaCode);
			if (classId != null)
				map.put("class_id", classId);
			if (sort != null)
				map.put("sort", sort);
			map.put("page", page);
			showLoading();
			request.post(this, "http://www.store-api.example/Home/Store/index", map);
		} else {
			// 没有网络时下一页没有请求，退回页码以便再次加载
			if (loadingMore) {
				loadingMore = false;
				currentPage--;
			}
			showToast(R.string.abnormal_network, true);
		}
	}

	/** 列表数据源更新后，通知修改视图 */
	private void updateShops(List<Store> shops) {
		if (StringUtil.isNotEmpty(shops)) {
			log("mFragmentShopLayoutAdapter=" + shopAdapter);
			if (shopAdapter == null)
				shopAdapter = new StoreAdapter(shops, getActivity());
			else {
				shopAdapter.setCount(shops);
				shopAdapter.notifyDataSetChanged();
			}
			totalPages = shopListResult.getTotalpages();
			shopList.setOnScrollListener(this);
			if (totalPages > 0 && currentPage == totalPages) {
				removeLoadingFooter();
			} else if (totalPages > 0 && currentPage < totalPages) {
				if (loadingFooter == null)
					loadingFooter = AppUtils.getInflaterView(hostActivity,
							R.layout.loadingmore);
				// Checking the count keeps the same footer from being added a second time on later
				// pages.
				if (shopList.getFooterViewsCount() == 0)
					shopList.addFooterView(loadingFooter);
			}
			log("adapter=" + shopList.getAdapter());
			// After reset() the list has no adapter and needReload is true, so a first page always
			// attaches the new adapter here.
			if (shopList.getAdapter() == null || needReload)
				shopList.setAdapter(shopAdapter);

		}
		// 下拉选择商区，分类或筛选商铺，搜索结果为空时，刷新adapter
		else {
			shopList.setAdapter(null);
			removeLoadingFooter();
		}
		// Cleared on both branches, so later pages only call notifyDataSetChanged.
		needReload = false;
	}

	/**
	 * Expanding points the shared dropdown list at the area adapter and collapses the other two
	 * headers. A collapse only takes the else branch, so the calls between the three setters never
	 * recurse further.
	 */
	private void setBussExpanded(boolean expanded) {
		bussExpanded = expanded;
		if (bussExpanded) {
			dropdownList.setAdapter(areaAdapter);
			rotateArrow(DropdownState.BUSS_UP);
			setGoodsExpanded(false);
			setSortExpanded(false);
			// Must come after the two collapse calls, because each collapse hides the shared list
			// and mask.
			setDropdownVisible(true);
		} else {
			rotateArrow(DropdownState.BUSS_DOWN);
			setDropdownVisible(false);
		}
	}

	/**
	 * The loading footer is the only footer added, so a nonzero count means it is attached;
	 * onScrollStateChanged treats that as "more pages remain".
	 */
	private void removeLoadingFooter() {
		if (shopList.getFooterViewsCount() > 0) {
			shopList.removeFooterView(loadingFooter);
		}
	}

	private void setGoodsExpanded(boolean expanded) {
		goodsExpanded = expanded;
		if (goodsExpanded) {
			dropdownList.setAdapter(classAdapter);
			setBussExpanded(false);
			setSortExpanded(false);
			// Comes after the collapses for the same reason as in setBussExpanded: each collapse
			// hides the list and mask.
			setDropdownVisible(true);
			rotateArrow(DropdownState.GOODS_UP);
		} else {
			rotateArrow(DropdownState.GOODS_DOWN);
			setDropdownVisible(false);
		}
	}

	private void setSortExpanded(boolean expanded) {
		sortExpanded = expanded;
		if (sortExpanded) {
			dropdownList.setAdapter(sortAdapter);
			rotateArrow(DropdownState.SORT_UP);
			setBussExpanded(false);
			setGoodsExpanded(false);
			setDropdownVisible(true);
		} else {
			rotateArrow(DropdownState.SORT_DOWN);
			setDropdownVisible(false);
		}
	}

	/**
	 * The mask is shown and hidden together with the list, so the two always share a visibility.
	 */
	private void setDropdownVisible(boolean visible) {
		if (visible) {
			dropdownList.setVisibility(View.VISIBLE);
			dropdownMask.setVisibility(View.VISIBLE);
		} else {
			dropdownList.setVisibility(View.GONE);
			dropdownMask.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		hostActivity = getActivity();
		// Must be loaded here, because onCreateView builds the sort adapter from it.
		sortNames = getActivity().getResources().getStringArray(R.array.sort);
		longitude = String.valueOf(AppPreferences.getLon());
		latitude = String.valueOf(AppPreferences.getLat());
		city = AppPreferences.getUserCity();
		keyword = null;
		areaCode = null;
		classId = null;
		sortType = null;
		loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 缓存商店列表视图
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_shop, container, false);
			cityText = (TextView) rootView.findViewById(R.id.fragment_shop_city);
			cityText.setOnClickListener(this);
			// With no saved city, the label keeps its layout text.
			if(StringUtil.isNotEmpty(AppPreferences.getUserCity()))
				cityText.setText(AppPreferences.getUserCity());
			rootView.findViewById(R.id.fragment_shop_gps).setOnClickListener(this);
			searchText = (TextView) rootView
					.findViewById(R.id.fragment_shop_search);
			searchText.setOnClickListener(this);
			bussLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_shop_buss);
			goodsLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_shop_goods);
			sortLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_shop_sort);
			bussText = (TextView) rootView.findViewById(R.id.fragment_shop_bussNameText);
			goodsText = (TextView) rootView.findViewById(R.id.fragment_shop_goodsNameText);
			sortText = (TextView) rootView.findViewById(R.id.fragment_shop_sortNameText);
			dropdownMask = (ImageView) rootView.findViewById(R.id.fragment_shop_menu_mask);
			// 事件
			bussLayout.setOnClickListener(this);
			goodsLayout.setOnClickListener(this);
			sortLayout.setOnClickListener(this);
			dropdownList = (ListView) rootView.findViewById(R.id.fragment_shop_list_dropdown);
			sortAdapter = new StringArrayAdapter(getActivity(), sortNames);
			bussArrow = (ImageView) rootView.findViewById(R.id.fragment_shop_bussArrow);
			rotateArrow(DropdownState.BUSS_DOWN);
			goodsArrow = (ImageView) rootView.findViewById(R.id.fragment_shop_goodsArrow);
			rotateArrow(DropdownState.GOODS_DOWN);
			sortArrow = (ImageView) rootView.findViewById(R.id.fragment_shop_sortArrow);
			rotateArrow(DropdownState.SORT_DOWN);
			shopList = (ListView) rootView.findViewById(R.id.fragment_shop_list);
			shopList.setOnItemClickListener(this);
			dropdownList.setOnItemClickListener(this);
		}
		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_shop_city:	// 切换城市
		case R.id.fragment_shop_gps:
			Bundle args = new Bundle();
			HomePageCityFragment homePageCityFragment = new HomePageCityFragment();
			homePageCityFragment.setArguments(args);
			// Saves the shown city first; onResume compares the label with the saved city
			// afterwards to decide whether to reload.
			AppPreferences.putUserCity(cityText.getText().toString());
			rootFragment.pushNext(homePageCityFragment, true);
			break;
		case R.id.fragment_shop_buss: // 下拉商区列表
			setBussExpanded(!bussExpanded);
			break;
		case R.id.fragment_shop_goods: // 下拉商品分类列表
			setGoodsExpanded(!goodsExpanded);
			break;
		case R.id.fragment_shop_sort: // 下拉排序列表
			setSortExpanded(!sortExpanded);
			break;
		case R.id.fragment_shop_search:	// 过滤菜单
			// Rebuilt on every tap: full screen width and two thirds of the height in integer
			// steps, so a height of 1000 gives 333 * 2 = 666.
			filterPopup = new StatePopupWindow(AppPreferences.getScreenWidth(),
					AppPreferences.getScreenHeight() / 3 * 2);
			View view = AppUtils.getInflaterView(getActivity(), R.layout.pop_search);
			filterPopup.setContentView(view);
			popupList = (ListView) view.findViewById(R.id.pop_search_list);
			hotSearchGrid = (GridView) view.findViewById(R.id.pop_search_grid);
			hotSearchGrid.setOnItemClickListener(this);
			hotSearchTitle = (TextView) view.findViewById(R.id.pop_search_title);
			// Hot words come from the latest reply that had any; with none yet, the grid stays
			// without an adapter.
			if(StringUtil.isNotEmpty(hotSearchAdapter))
				hotSearchGrid.setAdapter(hotSearchAdapter);

			view.findViewById(R.id.pop_search_cancel).setOnClickListener(this);
			searchEditText = (EditText) view.findViewById(R.id.pop_search_key);
			// Refills the field with the current keyword and puts the cursor at its end.
			if (!TextUtils.isEmpty(keyword)) {
				searchEditText.setText(keyword);
				searchEditText.setSelection(keyword.length());
			}
			searchEditText.addTextChangedListener(this);
			searchEditText.setOnEditorActionListener(this);
			// 点击窗口以外，菜单自动关闭
			filterPopup.setBackgroundDrawable(new BitmapDrawable(hostActivity.getResources()));
			filterPopup.setOutsideTouchable(true);
			filterPopup.setTouchable(true);
			filterPopup.setOnStateCallback(this);
			filterPopup.setFocusable(true);
			// The search itself runs in hide(), which reads searchEditText.
			filterPopup.showAsDropDown(searchText, 0, -40);
			break;
		case R.id.pop_search_cancel:
			// Closing the popup this way, by the done key or by an outside tap all lead to the
			// same search in hide().
			filterPopup.dismiss();
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		msgId = null;
		// 重新检查城市，如果和数据库不同，更新数据源
		if(!cityText.getText().toString().equals(AppPreferences.getUserCity())){
			cityText.setText(AppPreferences.getUserCity());
			city = cityText.getText().toString();
			reset();
			loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
		}
		super.onResume();
		hideOrShowTabbar(true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 搜索热词列表
		if (parent == hotSearchGrid) {
			reset();
			// 点击了热词，覆盖前面的搜索词
			TextView title = (TextView) view.findViewById(R.id.pop_search_hot_title);
			// Only fills the field; the request waits until the popup hides.
			searchEditText.setText(title.getText().toString());
			return;
		}
		
		if (parent == shopList) {
			// 跳转到店铺详情
			Bundle args = new Bundle();
			// The store id is read from a view inside the row and passed on to the detail page as
			// "shopId".
			TextView idView = (TextView) view.findViewById(R.id.item_pro_id);
			if (StringUtil.isNotEmpty(idView)) {
				args.putString("shopId", idView.getText().toString());
				ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
				shopDetailFragment.setArguments(args);
				rootFragment.pushNext(shopDetailFragment, true);
			}
			return;
		}
		// 下拉列表
		if (parent == dropdownList) {
			reset(); // 筛选条件改变，先重置数据
			// The three filters share one list, so the adapter type shows which one was picked
			// from.
			ListAdapter adapter = dropdownList.getAdapter();
			// 商圈列表
			if (adapter instanceof AreaAdapter) {
				rotateArrow(DropdownState.BUSS_DOWN);
				// The list is only visible while its header is expanded, so this toggle collapses
				// it.
				setBussExpanded(!bussExpanded);
				// 全部商圈
				if (position == 0) {
					bussText.setText(hostActivity
							.getString(R.string.search_all_bussiness));
					areaCode = null;
					loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
				} else {
					// Example: position 3 picks getAreas().get(2) for both the label and the area
					// code.
					bussText.setText(shopListResult.getAreas().get(position - 1).getName());
					areaCode = shopListResult.getAreas().get(position - 1).getCode();
					loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
				}
			}
			// 分类列表
			else if (adapter instanceof ClassAdapter) {
				rotateArrow(DropdownState.GOODS_DOWN);
				setGoodsExpanded(!goodsExpanded);
				// 全部商品
				if (position == 0) {
					goodsText.setText(hostActivity
							.getString(R.string.search_all_business));
					classId = null;
					loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
				} else {
					// The class list is offset in the same way as the areas: position 1 is
					// getClasses().get(0).
					goodsText.setText(shopListResult.getClasses().get(position - 1).getClass_name());
					classId = shopListResult.getClasses().get(position - 1).getId();
					loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
				}
			}
			// 排序列表
			else if (adapter instanceof StringArrayAdapter) {
				rotateArrow(DropdownState.SORT_DOWN);
				setSortExpanded(!sortExpanded);
				sortText.setText(sortNames[position]);
				// Example: the first label, at position 0, is sent as sort "1".
				sortType = String.valueOf(position + 1);
				sortExpanded = false;
				loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
			}
			// Hides the list and mask for every picked row, whichever adapter was showing.
			setDropdownVisible(false);
		}
	}

	/**
	 * The three watcher callbacks do nothing; the keyword is read from the field only when the
	 * popup hides.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (StringUtil.isLastItemVisible(view)) {
			// loadingMore blocks repeat requests until the response or a failure arrives.
			if (shopList.getFooterViewsCount() > 0 && loadingMore == false) {
				loadingMore = true;
				currentPage++;// 加载下一页
				// 更新店铺列表
				loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void httpRequestDidFail(HttpRequest request, String response) {
		hideLoading();
		// 下一页请求失败，退回页码以便再次加载
		if (loadingMore) {
			loadingMore = false;
			currentPage--;
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String path,
			String response) {
		hideLoading();
		if (!TextUtils.isEmpty(response)) {
			log("responseData=" + response);
			shopListResult = SearchResult.getInstance(response);
			if (StringUtil.isNotEmpty(shopListResult)) {
				areaAdapter = new AreaAdapter(hostActivity, shopListResult.getAreas());
				classAdapter = new ClassAdapter(hostActivity, shopListResult.getClasses());
				// When a reply has no hot words, the adapter from an earlier reply is kept.
				if(StringUtil.isNotEmpty(shopListResult.getHot_search()))
					hotSearchAdapter = new HotSearchAdapter(shopListResult.getHot_search(), hostActivity);

				log("mTotalPage=" + totalPages + ",currPage=" + currentPage);
				// 更新
				if (StringUtil.isNotEmpty(shopListResult.getStore())) {
					if (loadingMore) {
						loadingMore = false;
						// Appends to the list the adapter already holds, so two pages of 10 leave
						// 20 rows.
						shops.addAll(shopListResult.getStore());
						// 更新列表视图
						updateShops(shops);
					} else {
						// Keeps a reference to the reply's own list, which later pages then grow
						// with addAll.
						shops = shopListResult.getStore();
						updateShops(shopListResult.getStore());
					}
				} else {
					// An empty page during load-more leaves the rows and ends paging: the footer
					// goes. An empty result otherwise clears the list.
					if(!loadingMore)
						updateShops(null);
					else {
						loadingMore = false;
						removeLoadingFooter();
					}
				}
			}
		}
		
	}

	@Override
	public void show(PopupWindow popupWindow) {
	}

	@Override
	public void hide(PopupWindow popupWindow) {
		reset();
		keyword = searchEditText.getText().toString();
		searchText.setText(StringUtil.isEmpty(keyword) ? "" : keyword);
		loadShops(longitude, latitude, city, keyword, areaCode, classId, sortType, currentPage);
		LogUtils.debug(getClass(), "search");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			filterPopup.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView.getParent() != null) {
	        ((ViewGroup)rootView.getParent()).removeView(rootView);
	    }
		log("onDestroyView="+rootView);
	}

	@Override
	public void onDestroy() {
		if (instance != null)
			instance = null;
		super.onDestroy();
	}

}
