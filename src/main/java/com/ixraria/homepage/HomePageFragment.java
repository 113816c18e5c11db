/*
 * Shows a paged, filterable list of coupons for the chosen city, with a banner header, dropdown
 * filters for area, goods class and sort order, and a popup for coupon type. Filter choices clear
 * the list with resetList and call initData, which posts the current filter fields;
 * httpRequestDidFinish then fills the filter adapters, banner and coupon list, or handles a coupon
 * claim. Paging follows the footer view: it is present only while pages remain, and scrolling to
 * the end with it present requests the next page, which is appended to coupons. isLoading and
 * loadingMore stop scrolling from requesting another page while one is pending.
 */
package com.ixraria.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.activity.BookingServiceActivity;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.views.CustomLinearLayout;
import com.ixraria.base.views.OnImageItemClickListener;
import com.ixraria.coupon.Coupon;
import com.ixraria.coupon.StoreInfo;
import com.ixraria.coupon.StoreListResult;
import com.ixraria.found.FoundMapFragment;
import com.ixraria.homepage.adapter.AddressClickListener;
import com.ixraria.homepage.adapter.ClassNameAdapter;
import com.ixraria.homepage.adapter.CouponAdapter;
import com.ixraria.homepage.adapter.CouponSelectListener;
import com.ixraria.homepage.adapter.HeaderedListAdapter;
import com.ixraria.homepage.adapter.StoreClickListener;
import com.ixraria.homepage.adapter.StringArrayAdapter;
import com.ixraria.homepage.adapter.TypeAdapter;
import com.ixraria.model.CouponAppointment;
import com.ixraria.model.TypeHolder;
import com.ixraria.service.LocationService;
import com.ixraria.shop.DropdownState;
import com.ixraria.shop.ShopDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.PopupStateCallback;
import jsy.mk.custom.widget.StatePopupWindow;
import jsy.mk.util.DensityUtil;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

@SuppressWarnings("deprecation")
public class HomePageFragment extends AppsRootFragment implements View.OnClickListener,View.OnTouchListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,HttpRequestListener,OnImageItemClickListener,AddressClickListener,CouponSelectListener, StoreClickListener,PopupStateCallback {

	/**
	 * Set in onCreate and cleared in onDestroy, so it points at the fragment only while it exists.
	 */
	public static HomePageFragment instance = null;
	/**
	 * Inflated once in onCreateView and reused; onDestroyView detaches it from its parent so a
	 * later onCreateView can return it again.
	 */
	private View rootView = null;

	private Intent locationIntent = null;
	private ListView listView;
	private CustomLinearLayout bannerLayout;//广告布局
	private CouponAdapter homeLayoutAdapter;
	private StatePopupWindow couponTypePopup;//优惠类型选择提示框
	private TextView couponTypeText;//优惠类型文本框
	private ImageView couponArrow;//优惠类型下拉箭头

	private TextView cityText;
	private TextView areaText;
	private TextView classText;
	private TextView sortText;
	private ListView filterList;
	private ImageView bussArrow;//商圈筛选箭头
	private ImageView goodsArrow;//商品分类筛选箭头
	private ImageView sortArrow;//排序筛选箭头
	private HeaderedListAdapter areaAdapter;
	private ClassNameAdapter classAdapter;
	private StringArrayAdapter sortAdapter;
	private ImageView filterShadow;

	private HttpRequest dataRequest;
	private HttpRequest couponRequest;
	private StoreListResult homeData;//优惠信息
	private StoreInfo shopMapInfo;//商家信息
	/**
	 * areaCode, classId and sortType are null when "all" is chosen, and initData then leaves them
	 * out of the request; longitude, latitude and cityName are always sent.
	 */
	private String userId, longitude,cityName, couponType,areaCode,classId,sortType,latitude;
	
	private boolean popupShowing = false;//优惠类型选择框是否显示
	/**
	 * Filled once in onCreate; the popup row of each entry becomes the cate_id sent, with row 0
	 * meaning all types.
	 */
	private List<TypeHolder> couponTypes = new ArrayList<TypeHolder>();
	
	private String[] sortNames = null;
	private boolean bussShowing = false;
	private boolean goodsShowing = false;
	private boolean sortShowing = false;
	/**
	 * The coupons shown so far; a page 1 response replaces it and a next page is added to it.
	 */
	private List<Coupon> coupons;

	/**
	 * True from the moment initData posts a list request until httpRequestDidFinish or
	 * httpRequestDidFail runs; onScrollStateChanged starts no page while it is set.
	 */
	private boolean isLoading = false;
	/**
	 * Set by resetList so the next showCoupons attaches the newly built adapter to the list.
	 */
	private boolean needReset = false;

	private String bookingId,bookingContent;//预约ID和预约内容
	private AlertDialog couponDialog;
	/**
	 * currentPage is 1-based and is the page sent; totalPages comes from the last response, with 0
	 * meaning none known yet.
	 */
	private int currentPage = 1,totalPages = 0;
	private View footerView;//列表加载更多布局
	/**
	 * True while a next-page request is pending, so its response is appended instead of replacing
	 * the list.
	 */
	private boolean loadingMore = false;//是否正在加载更多中标志
	
	
	/**
	 * Keeps array order, so the list row of a type matches the number later sent as cate_id.
	 */
	private void initCouponTypes(){
		String[] names = hostActivity.getResources().getStringArray(2131230721);
		for(int i = 0; i < names.length; i++){
			TypeHolder type = new TypeHolder();
			type.setTypeName(names[i]);
			couponTypes.add(type);
		}
	}

	/**
	 * 180 points an arrow up for an open dropdown, 0 points it down.
	 */
	private void setArrowState(DropdownState state){
		switch(state){
			case BUSS_UP:bussArrow.setRotation(180);break;
			case BUSS_DOWN:bussArrow.setRotation(0);break;
			case GOODS_UP:goodsArrow.setRotation(180);break;
			case GOODS_DOWN:goodsArrow.setRotation(0);break;
			case SORT_UP:sortArrow.setRotation(180);break;
			case SORT_DOWN:sortArrow.setRotation(0);break;
			default:break;
		}
	}

	/**
	 * Passes the id under the key shopId; store clicks and banner items of type "2" both open
	 * shops through here.
	 */
	private void openShopDetail(String shopId){
		Bundle bundle = new Bundle();//Parameter pass
		bundle.putString("shopId", shopId);
		ShopDetailFragment nextFragment = new ShopDetailFragment();
		nextFragment.setArguments(bundle);
		pushNext(nextFragment, true);
	}
	
	/**
	 * Empty input clears the adapter and footer. Otherwise the adapter is created on first use or
	 * given the new list, and the footer is kept only while pages remain: with totalPages 3, pages
	 * 1 and 2 add the footer and page 3 removes it, which ends paging in onScrollStateChanged.
	 * With totalPages 0 the footer is left as it is.
	 */
	private void showCoupons(List<Coupon> coupons){
		LogUtils.debug(HomePageFragment.class,"data="+StringUtil.isEmpty(coupons));
		if(StringUtil.isEmpty(coupons)){
			listView.setAdapter(null);//清空数据
			removeFooterView();//去除页脚
        }else{
        	LogUtils.debug(HomePageFragment.class,"mHPLayoutAdapter="+StringUtil.isEmpty(homeLayoutAdapter));
            if(StringUtil.isEmpty(homeLayoutAdapter)){
            	homeLayoutAdapter = new CouponAdapter(coupons,hostActivity);
            	homeLayoutAdapter.setOnClickListener(this);//绑定按钮监听
            	homeLayoutAdapter.setOnClickAddressListener(this);
            	homeLayoutAdapter.setOnClickStoreListener(this);
            }else{
            	homeLayoutAdapter.setCount(coupons);
            	homeLayoutAdapter.notifyDataSetChanged();
            }
            listView.setOnScrollListener(this);//滚动事件监听
            
            totalPages = homeData.getTotalpages();
			if(totalPages > 0 && currentPage == totalPages){//最后一页
				removeFooterView();//去除页脚
			}else if(totalPages > 0 && currentPage < totalPages){//非最后一页且页脚个数为0时才增加页脚
				if(null == footerView){
					footerView = AppUtils.getInflaterView(hostActivity, 2130903120);
				}
				if(listView.getFooterViewsCount() == 0){
					listView.addFooterView(footerView);
				}
			}

			// Attached only when the list has none or resetList asked for it; in other cases
			// notifyDataSetChanged above already refreshed the shown adapter.
			if(listView.getAdapter() == null || needReset){//防止重复刷新
	            listView.setAdapter(homeLayoutAdapter);
	            homeLayoutAdapter.setListView(listView);
	            needReset = false;
            }
        }
        
	}
	
	/**
	 * Returns paging to its start before a new query: the next response builds a new adapter,
	 * currentPage goes back to 1 so callers passing currentPage afterwards request page 1, and the
	 * footer is removed so no next-page load can start.
	 */
	private void resetList(){
		needReset = true;
		homeLayoutAdapter = null;
		totalPages = 0;
		currentPage = 1;
		loadingMore = false;
		removeFooterView();
		listView.setAdapter(null);//清空数据
	}
	
	private void setFilterListVisible(boolean visible){
		if(visible){
			filterList.setVisibility(View.VISIBLE);
			filterShadow.setVisibility(View.VISIBLE);
		}else {
			filterList.setVisibility(View.GONE);
			filterShadow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opening closes the other two dropdowns first, and each of those hides the shared filterList,
	 * so setFilterListVisible(true) must come last or the list would end hidden. The closing
	 * branch does not recurse, so the calls go one level deep.
	 */
	private void setAreaFilterVisible(boolean visible){
		bussShowing = visible;
		if(visible){
			setArrowState(DropdownState.BUSS_UP);	
			filterList.setAdapter(areaAdapter);
			//其余两个控制栏的弹出框关闭
			setGoodsFilterVisible(false);
			setSortFilterVisible(false);
			setFilterListVisible(true);
		}else{
			setArrowState(DropdownState.BUSS_DOWN);
		    setFilterListVisible(false);
		}
	}
	
	/**
	 * Same order as setAreaFilterVisible, with classAdapter in the shared list.
	 */
	private void setGoodsFilterVisible(boolean visible){
		goodsShowing = visible;
		if(visible){
			setArrowState(DropdownState.GOODS_UP);
			filterList.setAdapter(classAdapter);
			//其余两个控制栏的弹出框关闭
			setAreaFilterVisible(false);
			setSortFilterVisible(false);
			setFilterListVisible(true);
		}else{
			setArrowState(DropdownState.GOODS_DOWN);
			setFilterListVisible(false);
		}
	}
	
	/**
	 * Same order as setAreaFilterVisible, with sortAdapter in the shared list.
	 */
	private void setSortFilterVisible(boolean visible){
		sortShowing = visible;
		if(visible){
			setArrowState(DropdownState.SORT_UP);
			filterList.setAdapter(sortAdapter);
			//其余两个控制栏的弹出框关闭
			setAreaFilterVisible(false);
			setGoodsFilterVisible(false);
			setFilterListVisible(true);
		}else{
			setArrowState(DropdownState.SORT_DOWN);
			setFilterListVisible(false);	
		}
	}
	
	/**
	 * The footer count check makes this do nothing when no footer was added, including while
	 * footerView is still null.
	 */
	private void removeFooterView(){
		if(listView.getFooterViewsCount() > 0){
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Claims a coupon for the logged-in user by posting user_id and coupon_id on couponRequest,
	 * which is separate from the list request; the claim branch of httpRequestDidFinish handles
	 * the answer. Not logged in or offline only shows a toast.
	 */
	@Override
	public void callBack(String couponId){
		if(AppPreferences.getUserID() != "" && AppPreferences.getIsLogin()){
			userId = AppPreferences.getUserID();
			String url = "http://www.coupons.example/Home/Coupon/get";
			if(StringUtil.isNetConnect(hostActivity)){
				if(null == couponRequest){
					couponRequest = new HttpPostRequest(hostActivity);
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", userId);
				params.put("coupon_id", couponId);
				showLoading();
				couponRequest.post(this, url, params);
			}else{
				showToast(2131034310, true);
			}
		}else{
			showToast(2131034227, true);
		}
	}

	/**
	 * Builds a StoreInfo and opens the map with it under the key mapshop, but only when all five
	 * store values are non-empty; otherwise nothing is pushed.
	 */
	@Override
	public void callBackToAddress(String storeId, String storeLong, String storeLat,String storeName, String storeAddr) {
		//打开地图
		shopMapInfo = new StoreInfo();
    	if(StringUtil.isNotEmpty(storeId) && StringUtil.isNotEmpty(storeLong) && StringUtil.isNotEmpty(storeLat) && StringUtil.isNotEmpty(storeAddr) && StringUtil.isNotEmpty(storeName)){
    		 shopMapInfo.setId(storeId);//id
    		 shopMapInfo.setStore_long(storeLong);//longitude
    		 shopMapInfo.setStore_lat(storeLat);//latitude
    		 shopMapInfo.setStore_name(storeName);//name
    		 shopMapInfo.setStore_addr(storeAddr);//address
 	    	 Bundle bundle = new Bundle();
 	    	 bundle.putSerializable("mapshop",shopMapInfo);
 	    	 FoundMapFragment mapFragment = new FoundMapFragment();
 	    	 mapFragment.setArguments(bundle);
 	    	 rootFragment.pushNext(mapFragment, true);
         }
	}

	@Override
	public void callBackToStore(String storeId) {
		openShopDetail(storeId);
	}

	/**
	 * StatePopupWindow calls this when the coupon type popup hides, and show at the end of the
	 * class when it appears, so the arrow follows the popup.
	 */
	@Override
	public void hide(PopupWindow window) {
		couponArrow.setRotation(0);//向下
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		LogUtils.debug(HomePageFragment.class,"httpRequestDidFail");
		isLoading = false;
		// A failed next page gives its page number back, so the next scroll asks for it again.
		if(loadingMore && !url.contains("http://www.coupons.example/Home/Coupon/get")){//加载更多失败
			currentPage--;
			loadingMore = false;
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,String responseData) {
		hideLoading();
		if (!TextUtils.isEmpty(responseData)) {
			if(url.contains("http://www.coupons.example/Home/Coupon/get")){
				LogUtils.debug(HomePageFragment.class,"responseData="+responseData);
    			CouponAppointment couponAppointment = CouponAppointment.getInstance(responseData);
    			if(couponAppointment.mStatus == 1){//预约优惠成功
    				// Reloads with the current filters, so claim state shows in the list; past page 1
    				// it starts again from page 1, since a reload replaces the list with one page.
    				if(currentPage > 1){resetList();}
    				initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);//更新列表
    				// appointment 1 means the coupon needs a booking; the dialog cannot be
    				// cancelled with back, and its two buttons are handled in onClick using
    				// bookingId and bookingContent.
    				if(couponAppointment.appointment == 1){//弹出确认对话框
    					bookingId = couponAppointment.id;
    					bookingContent = couponAppointment.commodity;
 		    			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
    					//获取界面
	            		View couponView = AppUtils.getInflaterView(getActivity(), 2130903108);
	            		//设置dialog界面
	            		builder.setView(couponView);
	            		builder.setCancelable(false);//back键不能取消
	            		couponView.findViewById(R.id.exit_booking).setOnClickListener(this);
	            		couponView.findViewById(R.id.go_subscribe).setOnClickListener(this);
		            	couponDialog = builder.create();
		            	couponDialog.show();
	            	}else{
	            		showToast(2131034190, true);
	            	}
    			}else{//领取优惠券失败
    				showToast(2131034191, true);
    			}
			}else{
				// The filter adapters are built from the first response and afterwards only given
				// new data.
				homeData = StoreListResult.getInstance(responseData);
				if(StringUtil.isNotEmpty(homeData)){
					if(StringUtil.isEmpty(areaAdapter)){
						areaAdapter = new HeaderedListAdapter(hostActivity, homeData.getAreas());
					}else{
						areaAdapter.setData(homeData.getAreas());
					}
					if(StringUtil.isEmpty(classAdapter)){
						classAdapter = new ClassNameAdapter(hostActivity, homeData.getClasses());
					}else{
						classAdapter.setData(homeData.getClasses());
					}
					//因为要隐藏、显示轮播条，所以动态加载布局
					View headerView = AppUtils.getInflaterView(hostActivity, 2130903117);
					if(null == bannerLayout){//布局为null才执行设置
						bannerLayout = (CustomLinearLayout)headerView.findViewById(R.id.ad_cycle);
						// Banner height is the screen width divided by 2.35 and truncated, e.g. a
						// width of 1080 gives 459.
						bannerLayout.configHW(AppPreferences.getScreenWidth(), (int)(AppPreferences.getScreenWidth() / 2.35));
					}
					// The banner is filled only while it has no data; a response without banner
					// items hides it, and nothing here shows it again.
					if(StringUtil.isEmpty(bannerLayout.getData())){//避免重复设置数据
						if(StringUtil.isNotEmpty(homeData.getExtend())){
							LogUtils.debug(HomePageFragment.class, homeData.getExtend());
							bannerLayout.setDatas(homeData.getExtend());
							bannerLayout.setOnImageItemOnClickListener(this);
						}else{
							bannerLayout.setVisibility(View.GONE);
						}
					}
					
					if(listView.getHeaderViewsCount() == 0){//防止多次添加headerview
						listView.addHeaderView(headerView);
					}
					//显示优惠券
					LogUtils.debug(HomePageFragment.class,"currPage="+currentPage+",mTotalPage="+totalPages);
					// A next page is appended to coupons and the whole list shown; a page 1
					// response replaces coupons. An empty page 1 shows the empty state, while an
					// empty next page keeps what is shown and only ends the load.
					if(StringUtil.isNotEmpty(homeData.getCoupon())){
						if(loadingMore){//加载更多时
							coupons.addAll(homeData.getCoupon());//合并数据
							showCoupons(coupons);
							loadingMore = false;
						}else{
							coupons = homeData.getCoupon();
							showCoupons(coupons);//默认加载第一页,返回原始集合
						}
					}else{
						if(!loadingMore){//第一页无数据的情况(非加载更多时)
							showCoupons(null);//显示空界面
						}else{//加载更多时无数据的情况
							showCoupons(coupons);
							loadingMore = false;
						}
					}
				}
			} 
		}
		// Cleared after every response, including an empty one, so scrolling can request again.
		isLoading = false;
	}

	/**
	 * When offline it shows a toast, sends nothing and leaves isLoading as it was; a next page
	 * gives its page number back. Null filters are left out, but cate_id is always sent, as empty
	 * when no type is chosen.
	 */
	public void initData(String userId, String longitude,String latitude, String cityName,String couponType,
						 String areaCode,String classId,String sortType,int currentPage) {
		String url = "http://www.coupons.example/Home/Coupon/index";
		if(StringUtil.isNetConnect(hostActivity)){
			// Set before posting so onScrollStateChanged starts no second page until a callback
			// clears it.
			isLoading = true;
			
			if(null == dataRequest){
				dataRequest = new HttpPostRequest(hostActivity);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("long", longitude);
			params.put("lat", latitude);
			params.put("cityname",cityName);
			if(StringUtil.isEmpty(couponType)){
				params.put("cate_id","");
			}else{
				params.put("cate_id", couponType);
			}
			if(userId!=null){
				params.put("user_id",userId);
			}
			if(areaCode!=null){
				params.put("area_code", areaCode);
			}
			if(classId!=null){
				params.put("class_id",classId);
			}
			if(sortType!=null){
				params.put("sort", sortType);
			}
			// This is the parameter, not the field; callers pass the field after adjusting it.
			params.put("page", currentPage);

			showLoading();
			dataRequest.post(this, url, params);
		}else{
			if(loadingMore){//无网络时下一页没有请求，退回页码
				// this. is needed because the parameter currentPage hides the field.
				this.currentPage--;
				loadingMore = false;
			}
			showToast(2131034310, true);
		}
	}

	@Override
	public void itemClick(View v, int position) {
		// position indexes homeData's banner list; for type "2" the relation value is used as a
		// shop id.
		String extendRelation = homeData.getExtend().get(position).getExtendRelation();
		if(homeData.getExtend().get(position).getExtendType().equals("2")){//打开店铺详情
			openShopDetail(extendRelation);
		}else if(homeData.getExtend().get(position).getExtendType().equals("3")){

		}else if(homeData.getExtend().get(position).getExtendType().equals("4")){

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.debug(HomePageFragment.class,"onActivityCreated");
		// The stored city wins over the shown text, and cityName is read back from the text so
		// both agree before the first load.
		if(StringUtil.isNotEmpty(AppPreferences.getUserCity())){
			cityText.setText(AppPreferences.getUserCity());
		}
		cityName = cityText.getText().toString();
		if(currentPage > 1){resetList();}//返回时列表已翻页则从第一页重新加载
		initData(userId, longitude,latitude,cityName,couponType,areaCode,classId,sortType,currentPage);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.exit_booking://取消预约
			couponDialog.dismiss();
			break;
		case R.id.go_subscribe://跳转至预约服务界面
			Bundle bundle = new Bundle();
			bundle.putString("getId", bookingId);
			bundle.putString("content", bookingContent);
			jsy.mk.util.AppUtils.nextAct(hostActivity, BookingServiceActivity.class,bundle);
			couponDialog.dismiss();
			break;
		// Stores the shown city before opening the picker; onPause later reloads when the stored
		// city no longer equals cityName.
		case R.id.city_text:
		case R.id.city_arrow:
			Bundle cityBundle = new Bundle();
			HomePageCityFragment cityFragment = new HomePageCityFragment();
			cityFragment.setArguments(cityBundle);
			AppPreferences.putUserCity(cityText.getText().toString());//缓存城市
			rootFragment.pushNext(cityFragment, true);
			//清空列表以防数据和页脚显示异常；
			resetList();
			break; 
		case R.id.couponType_arrow:
		case R.id.couponType://视图控件点击事件
			// A new popup is built on every click, 71 dp wide and 500 px high; its show and hide
			// callbacks turn couponArrow.
			couponTypePopup = new StatePopupWindow(DensityUtil.dip2px(hostActivity, 71f), 500);
			View typeView = AppUtils.getInflaterView(hostActivity, 2130903106);
			couponTypePopup.setContentView(typeView);
			ListView typeList = (ListView)typeView.findViewById(R.id.coupontype_list);
			LogUtils.debug(HomePageFragment.class,"coupon type size="+couponTypes.size());
			typeList.setAdapter(new TypeAdapter(getActivity() ,couponTypes));
			typeList.setOnItemClickListener(this);
			couponTypePopup.setContentView(typeView); 
			// A background drawable is set so touches outside can dismiss the popup.
			couponTypePopup.setBackgroundDrawable(new BitmapDrawable(hostActivity.getResources()));
			couponTypePopup.setOutsideTouchable(true);
			couponTypePopup.setTouchable(true);
			couponTypePopup.setOnStateCallback(this);//监听pop显示和隐藏事件
			couponTypePopup.setFocusable(true);
			couponTypePopup.showAsDropDown(couponTypeText, -30, -28);
			LogUtils.debug(HomePageFragment.class,"showCouponTypePop");
			break; 
		// Each panel button toggles its own dropdown; opening one closes the other two.
		case R.id.area_panel_btn:
			setAreaFilterVisible(!bussShowing);
			break;
		case R.id.goods_panel_btn:
			setGoodsFilterVisible(!goodsShowing);
			break;
		case R.id.sort_panel_btn:
			setSortFilterVisible(!sortShowing);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The location service runs from here until onPause stops it.
		locationIntent = new Intent(getActivity(),LocationService.class);//定位服务
		hostActivity.startService(locationIntent);
		
		instance = this;
		initCouponTypes();//初始化优惠类型
		sortNames = hostActivity.getResources().getStringArray(2131230720);

	    //未选择城市时使用定位城市
		if(AppPreferences.getUserCity().equals("")){
			AppPreferences.putUserCity(AppPreferences.getPositionCity());//缓存定位城市
		}
		// The coordinates are read only here, so requests keep these values.
		longitude = String.valueOf(AppPreferences.getLon());//定位
		latitude = String.valueOf(AppPreferences.getLat());//定位
		cityName = AppPreferences.getUserCity();
		// userId stays null without a stored user, and initData then omits user_id.
		if(!AppPreferences.getUserID().equals("")){
			userId = AppPreferences.getUserID();//用户ID
		}
		couponType = null;
		areaCode = null;
		classId = null;
		sortType = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Builds the view only the first time; later calls return the same rootView with its list,
		// adapters and header as they were.
		if(rootView == null){
			rootView = inflater.inflate(2130903063, container, false);
			
			//初始化控件
			listView = (ListView)rootView.findViewById(R.id.homepage_list);
			areaText = (TextView)rootView.findViewById(R.id.area_text);
			classText = (TextView)rootView.findViewById(R.id.goods_text);
			sortText = (TextView)rootView.findViewById(R.id.sort_text);

			filterShadow = (ImageView)rootView.findViewById(R.id.filter_shadow);
			
			rootView.findViewById(R.id.area_panel_btn).setOnClickListener(this);
			rootView.findViewById(R.id.goods_panel_btn).setOnClickListener(this);
			rootView.findViewById(R.id.sort_panel_btn).setOnClickListener(this);
			 
			filterList = (ListView)rootView.findViewById(R.id.filter_list);
			// Relies on onCreate having loaded sortNames first.
			sortAdapter = new StringArrayAdapter(hostActivity, sortNames);

			bussArrow = (ImageView)rootView.findViewById(R.id.area_arrow);
			// All three filter arrows start pointing down, matching the closed dropdowns.
			setArrowState(DropdownState.BUSS_DOWN);

            goodsArrow = (ImageView)rootView.findViewById(R.id.goods_arrow);
            setArrowState(DropdownState.GOODS_DOWN);

            sortArrow = (ImageView)rootView.findViewById(R.id.sort_arrow);
            setArrowState(DropdownState.SORT_DOWN);
            
			filterList.setOnItemClickListener(this);
			
			couponTypeText = (TextView)rootView.findViewById(R.id.couponType);//优惠类型
			couponArrow = (ImageView)rootView.findViewById(R.id.couponType_arrow);//下拉箭头
			couponArrow.setBackgroundResource(2130837550);
			cityText = (TextView)rootView.findViewById(R.id.city_text);//城市名称
			couponArrow.setOnClickListener(this);//类型选择箭头
			cityText.setOnClickListener(this);//城市名称
			rootView.findViewById(R.id.city_arrow).setOnClickListener(this);//城市选择箭头
			couponTypeText.setOnClickListener(this);//优惠类型
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if(instance != null){
			instance = null;
		}
		if(homeLayoutAdapter!=null){
			// The adapter is released here, where the fragment itself ends, not in onDestroyView,
			// because rootView and its list are reused.
			homeLayoutAdapter.release();//回收图片资源
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// A view can have only one parent, so rootView must leave its old container before
		// onCreateView returns it again.
		if(rootView.getParent() != null){
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		LogUtils.debug(HomePageFragment.class,"onDestroyView");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// Handles both the shared filter dropdown and the coupon type popup. Each choice calls
		// resetList first, so the currentPage passed to initData is 1.
		if(filterList == adapterView){//列表筛选弹框点击事件
			Adapter adapter = adapterView.getAdapter();
			//在点击事件中首先清空列表以防数据和页脚显示异常；记得在点击事件中调用
			resetList();
			if(adapter instanceof HeaderedListAdapter){
				setArrowState(DropdownState.BUSS_DOWN);
				// bussShowing is true while this list is open, so the toggle closes it.
				setAreaFilterVisible(!bussShowing);
				// Row 0 is the "all" entry, so area rows are shifted by one: row 3 reads
				// areas.get(2).
				if(position == 0){//全部
					areaText.setText(2131034162);//商圈文本框
					areaCode = null;//参数
					initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);

				}else{
					areaText.setText(homeData.getAreas().get(position-1).getName());//position: DroplistItem num
					areaCode = homeData.getAreas().get(position-1).getCode();
					initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);	
				}
			}else if(adapter instanceof ClassNameAdapter){
				setArrowState(DropdownState.GOODS_DOWN);
				// goodsShowing is true while this list is open, so the toggle closes it.
				setGoodsFilterVisible(!goodsShowing);
				// Row 0 is "all"; class rows are shifted by one like area rows.
				if(position == 0){//全部
					classText.setText(2131034163);
					classId = null;
					initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);
				}else{
					classText.setText(homeData.getClasses().get(position-1).getClass_name());
					classId = homeData.getClasses().get(position-1).getId();
					initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);
				}
			}else if(adapter instanceof StringArrayAdapter){
				setArrowState(DropdownState.SORT_DOWN);
				setSortFilterVisible(!sortShowing);
				sortText.setText(sortNames[position]);
				// Sort codes are 1-based: row 0 sends sort 1, row 2 sends sort 3.
				sortType = String.valueOf(position+1);
				initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);
			}
			setFilterListVisible(false);
		}else{
			//在点击事件中首先清空列表以防数据和页脚显示异常；
			resetList();
			couponTypePopup.dismiss();
			couponArrow.setRotation(0);//改变下拉小箭头方向
			popupShowing = false;//修改显示状态
			
			// Row 0 means all types and sends an empty cate_id through initData; row 2 sends
			// cate_id 2.
			if(position != 0){
				couponType = String.valueOf(position);
			}else{//全部
				couponType = null;
			}
			initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);
			// The chosen row must be a LinearLayout whose first child is the type name, or the
			// casts throw.
			TextView outView = (TextView)((LinearLayout)view).getChildAt(0);//获取选中布局中的优惠类型子文本框对象
			couponTypeText.setText(outView.getText().toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hostActivity.stopService(locationIntent);
		// Reloads when the stored city differs from the one last requested, for example after one
		// was picked in the city page.
		if(!cityName.equals(AppPreferences.getUserCity())){
			cityText.setText(AppPreferences.getUserCity());
			cityName = cityText.getText().toString();
			initData(userId, longitude,latitude,cityName,couponType,areaCode,classId,sortType,currentPage);//点击城市返回后刷新
		}
		LogUtils.debug(HomePageFragment.class,"onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug(HomePageFragment.class,"onResume");
		hideOrShowTabbar(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer exists only while pages remain, and loadingMore and isLoading keep a second
		// request from starting; currentPage is raised before the request and lowered again if it
		// fails or cannot be sent.
		if(StringUtil.isLastItemVisible(view)){//加载更多就是加载下一页的数据
			if(listView.getFooterViewsCount() > 0 && !loadingMore && !isLoading){
	        	currentPage++;
	        	loadingMore = true;
	        	initData(userId, longitude, latitude, cityName, couponType, areaCode, classId, sortType, currentPage);
	        }
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.debug(HomePageFragment.class,"onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.debug(HomePageFragment.class,"onStop");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press turns the coupon arrow up once while popupShowing is false, a release is passed
		// on as a click, and every event is consumed by returning true.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				if(!popupShowing){
					couponArrow.setRotation(180);//向上
					popupShowing = true;
				}
			}
			 break;  
		case MotionEvent.ACTION_UP:
			v.performClick(); 
			 break;  
		}
		return true;
	}

	@Override
	public void show(PopupWindow window) {
		couponArrow.setRotation(180);//向上
	}
}
