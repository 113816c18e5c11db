/*
 * Image carousel: a pager inside a PagerContainer, with a row of indicator dots. The container is
 * as wide as the screen and width/1.6 tall unless configHW changes it. setDatas builds one
 * ImageView and one dot per ExtendInfo item, attaches ImagePagerAdapter and DotPageChangeListener,
 * and starts a Timer. The Timer's AutoScrollTask posts to AutoScrollHandler every 4 seconds to
 * move to the next page. Touch callbacks from the pager pause auto-scroll while a finger is down
 * or moving. The helper classes read this layout's package-private fields directly, and
 * releaseRerouce stops the timer and drops pending ticks.
 */
package com.ixraria.base.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import com.ixraria.R;
import com.ixraria.coupon.ExtendInfo;
import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.HomeViewPage;
import jsy.mk.custom.widget.OnTouchActionListener;
import jsy.mk.custom.widget.PagerContainer;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

public final class CustomLinearLayout extends LinearLayout implements OnTouchActionListener{
	Context mContext;
	HomeViewPage pager;
	LinearLayout dotLinear;
	private LinearLayout.LayoutParams params;
	private PagerContainer mContainer;
	OnImageItemClickListener  mImageItemListener;
	OnImageSelectListener mImageSelectListener;
	/**
	 * Holds the page ImageViews by item index; the adapter takes its page views from here instead
	 * of creating them.
	 */
	List<ImageView> contains;

	ImageView itemImage;
	/**
	 * Checked by AutoScrollHandler on every tick; touch callbacks and setScolled toggle it.
	 */
	boolean isScroll = true;
	List<ExtendInfo> item;

	private View  view;
	
	/**
	 * 自动滚动计数器
	 */
	private Timer timer;

	/**
	 * Built in a field initializer, so it binds to the Looper of the thread that constructs the
	 * layout, and auto-scroll ticks are handled there.
	 */
	Handler handler=new AutoScrollHandler(this);

	/**
	 * Read by the adapter for items without a picture: 0 and 1 choose different placeholders, and
	 * any other value sets none.
	 */
	int ViewpageSelectDefalutBg = 0;
	private final int OutSidePg =0;
	private final int OutAboutMerchant =1;

	/**
	 * Set by configHW; the adapter treats freWidth 0 as not configured and then uses a height of 0
	 * for the image params.
	 */
	int freWidth=0,freHeight=0;
	public CustomLinearLayout(Context context) {
		super(context);
		this.mContext=context;
		init();
		
	}
	
	public CustomLinearLayout(Context context,ViewPager pager){
		super(context);
		this.mContext=context;
		init();
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		init();
	}
	
	/**
	 * The width is always the screen width; only the height varies.
	 */
	final LinearLayout.LayoutParams  getParams(int height){
		return new LinearLayout.LayoutParams(AppPreferences.getScreenWidth(),
				height);
	}
	
	
	
	private void init(){
		view = View.inflate(mContext, R.layout.custom_view_pager, null);
		mContainer= (PagerContainer)view.findViewById(R.id.pager_container);
		dotLinear = (LinearLayout)view.findViewById(R.id.dot_layout);
		// For example, a 1080 px wide screen gives 1080 / 1.6 = 675 px, and the int cast truncates
		// any fraction.
		int height = (int)(AppPreferences.getScreenWidth()/1.6);
		mContainer.setLayoutParams(getParams(height));
		
		contains = new ArrayList<ImageView>();
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, params);
		
		
	}

	final  void logValue(Object value){
		LogUtils.debug(getClass(), value+"");
	}

	/**
	 * 背景设置
	 * @param open
	 */
	public final  void  backGround(boolean open){
		// Passing false clears the dot row's background; true leaves it unchanged.
		if(dotLinear!=null){
			if(!open){
				dotLinear.setBackgroundResource(0);
			}
		}
	}



	/**
	 * Overrides the default container height; the width is stored only for the adapter's zero
	 * check, and the new height reaches pages instantiated after this call.
	 */
	public final void configHW(int width, int height){
		freHeight = height;
		freWidth = width;
		mContainer.setLayoutParams(getParams(height));
	}


	public final List<ExtendInfo> getData(){
		return item;
	}

	
	@Override
	public final void onTouchEventACTION_ACTION_Click() {
		
	}

	@Override
	public final void onTouchEventACTION_ACTION_MOVE() {
		// Moving, like touching down, pauses auto-scroll so it does not fight the user's drag.
		isScroll=false;
	}

	@Override
	public final void onTouchEventACTION_ACTION_UP() {
		// Lifting the finger lets the next timer tick advance the page again.
		isScroll=true;
	}
	@Override
	public final void onTouchEventACTION_DOWN() {
		isScroll=false;
	}
	/**
	 * 资源释放
	 */
	public final  void releaseRerouce(){
		// Ticks are messages tagged with this view's id, so removing that id drops any pending
		// tick; the timer is nulled so a later setDatas starts a fresh one.
		int id = this.getId();
		handler.removeMessages(id);
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}

	}
	
	
	/**
	 * 默认的viewpage 点击选中的背景图
	 * @param id
	 */
	public final void  setDafalutBg(int id){
		this.ViewpageSelectDefalutBg =id;
	}

	public final void setDatas(List<ExtendInfo> item){
		// item must be non-null; pager is only assigned further down, so setNoParentViewScoll and
		// pager paging need setDatas to have run first.
		this.item = item;
		for(int i = 0;i<item.size();i++){
			ImageView img = new ImageView(mContext);
			contains.add(img);
		}
		dotLinear.removeAllViews();

		for(int i = 0;i< item.size();i++){
			ImageView imgDot = new ImageView(mContext);
			imgDot.setBackgroundResource(R.drawable.dot_normal);
			// Sizes are in pixels: each dot is 14×14 with 10 px side margins and 20 px top and
			// bottom margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
			params.setMargins(10, 20, 10, 20);
			imgDot.setLayoutParams(params);
			dotLinear.addView(imgDot);
		}

		pager = (HomeViewPage)mContainer.getViewPager();
		pager.SetAppsHomeViewPageListener(this);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
		// A limit equal to the item count keeps every page within reach of the current one
		// instantiated.
		pager.setOffscreenPageLimit(adapter.getCount());
		if(StringUtil.isNotEmpty(dotLinear.getChildAt(0))){
			dotLinear.getChildAt(0).setBackgroundResource(R.drawable.dot_select);
		}
		pager.setClipChildren(false);
		pager.setOnPageChangeListener(new DotPageChangeListener(this));
		
		// Only one timer is ever started per layout: the first tick comes after 1 s and later
		// ticks every 4 s, and calling setDatas again keeps the running timer.
		if(timer==null){
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), 1000, 4000);
		}
		
	}
	
	
	/**
	 * 指定小圆点位置
	 */
	public final void setGrivaty(int grivaty){
		dotLinear.setGravity(grivaty);
	}

	public final void setNoParentViewScoll(boolean b){
		pager.setNoParentViewScoll(b);
	}
	
	public final void setOnImageItemOnClickListener(OnImageItemClickListener listener){
		mImageItemListener = listener;
	}

	/**
	 * 自动切换
	 * @param open
	 */
	public final void  setScolled(boolean open){
		isScroll = open;
	}
	
	/**
	 * 设置 选中的 点的集合的高度
	 * @param height
	 */
	final public void  setTabHeight(int height){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, height);
		dotLinear.setLayoutParams(params);
	}

	public final void  setonImageSelectListener(OnImageSelectListener listener){
		mImageSelectListener = listener;
	}

}
