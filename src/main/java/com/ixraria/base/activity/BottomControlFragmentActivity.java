/*
 * Runs the main screen: a TabHost whose tabs each host an AppsFragmentContainerActivity through a
 * LocalActivityManager, under a three-button bar. onCreate loads the tab list from TabManager,
 * collects the bar's layouts, icons and titles into lists indexed by tab position, then adds the
 * tabs; a msgId extra makes tab 2 the starting one. A click restyles the bar and calls
 * switchToTab, which pauses the tab being left and resumes the new one on repeat visits. The bar
 * slides or snaps out of view, with animationIdle blocking overlapping toggles. Static fields
 * expose the activity and the current tab's root fragment.
 */
package com.ixraria.base.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.model.TabItem;
import com.ixraria.model.TabManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import jsy.mk.util.DensityUtil;
import jsy.mk.util.ImageCache;
import jsy.mk.util.StringUtil;

/**
 * 底部控制Activity
 * 
 */
public class BottomControlFragmentActivity extends
		AppsTabFragmentContainerActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener, Animation.AnimationListener {

	/**
	 * Set in onCreate and cleared in finish; gives other code static access to the live activity.
	 */
	public static BottomControlFragmentActivity instance = null;
	/** 第一个标签 */
	private LinearLayout firstTabLayout;
	/** 第二个标签 */
	private LinearLayout secondTabLayout;
	/** 第三个标签 */
	private LinearLayout thirdTabLayout;
	/** 第一个标签的图标 */
	private TextView firstTabBackgroundView;
	/** 第二个标签的图标 */
	private TextView secondTabBackgroundView;
	/** 第三个标签的图标 */
	private TextView thirdTabBackgroundView;

	/** 第一个标签的名称 */
	private TextView firstTabTitleView;
	/** 第二个标签的名称 */
	private TextView secondTabTitleView;
	/** 第三个标签的名称 */
	private TextView thirdTabTitleView;

	/** 未选中图标资源id容器 */
	private ArrayList<Integer> normalIconResIds;
	/**
	 * Selected-state icon ids, in the same index order as normalIconResIds.
	 */
	private ArrayList<Integer> selectedIconResIds;
	/** 标签背景容器 */
	private ArrayList<TextView> tabBackgroundViews;

	/** 标签标题容器 */
	private ArrayList<TextView> tabTitleViews;
	/** 标签容器 */
	private ArrayList<LinearLayout> enabledTabLayouts;
	/**
	 * All three bar layouts in position order, filled in onCreate.
	 */
	private ArrayList<LinearLayout> tabLayouts;

	/**
	 * Root fragment of the visible tab. BottomControlHandler sets it and onDestroy clears it;
	 * BottomLoginReceiver pushes pages onto it.
	 */
	static AppsRootFragment currentRootFragment;

	/**
	 * Shared handler that replaces currentRootFragment whenever it receives a message carrying an
	 * AppsRootFragment.
	 */
	public static final Handler rootFragmentHandler = new BottomControlHandler();
	/**
	 * Handles the message and login broadcasts. It is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver loginReceiver = new BottomLoginReceiver(
			BottomControlFragmentActivity.this);
	/**
	 * Message id from the launch intent. When it is non-empty, tab 2 is the starting tab and the
	 * id is added to every tab's intent.
	 */
	private String msgId = null;

	/**
	 * False while a slide started by showOrHideTabBar runs; further toggles are ignored until
	 * onAnimationEnd sets it back to true.
	 */
	protected boolean animationIdle = true;

	/**
	 * Starts true, so the first showOrHideTabBar call flips it to false and shows the bar.
	 */
	public boolean tabBarHidden = true; 

	protected List<TabItem> tabInfos = new ArrayList<TabItem>();
	/**
	 * Stays -1 until the first switchToTab. onTabChanged acts only while it is -1, and switchToTab
	 * skips pausing a previous tab in that state.
	 */
	private int lastTabIndex = -1;
	private int currentTabIndex = 0;

	/**
	 * Each flag is set after its tab is first shown. switchToTab calls onContainerResume only when
	 * the flag is already true, that is, on later visits.
	 */
	private boolean firstTabResumed = false;
	private boolean secondTabResumed = false;
	private boolean thirdTabResumed = false;
	private boolean fourthTabResumed = false;

	/**
	 * Gives the selected title text_update_color and every other title text_disable_color. A
	 * position outside the list leaves all titles in the disabled colour.
	 */
	private void updateTitleColors(int position) {
		for (int i = 0; i < tabTitleViews.size(); i++) {
			TextView titleView = tabTitleViews.get(i);
			if (i != position) {
				titleView.setTextColor(getResources().getColorStateList(
						R.color.text_disable_color));
			} else {
				titleView.setTextColor(getResources().getColorStateList(
						R.color.text_update_color));
			}
		}
	}

	/**
	 * Each TabManager entry is a pair of drawable ids: index 0 is the normal icon and index 1 the
	 * selected one. Both are added in tab order, and the normal image becomes the starting
	 * background. drawables, tabBackgroundViews and tabInfos must be at least as long as one
	 * another in that order, or get(i) throws.
	 */
	private void initTabIcons() {
		List<List<Integer>> drawables = TabManager.getInstance(this)
				.getHomePageTabIconsListNew();
		TabManager.getInstance(this).initTabBar(tabContainer, this);
		for (int i = 0; i < drawables.size(); i++) {
			normalIconResIds.add(drawables.get(i).get(0));
			selectedIconResIds.add(drawables.get(i).get(1));
			View tabView = tabBackgroundViews.get(i);
			Bitmap bitmap=ImageCache.getInstance(BottomControlFragmentActivity.this).getBitmapNew(BottomControlFragmentActivity.this,drawables.get(i).get(0));
			SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
			tabView.setBackgroundDrawable(new BitmapDrawable(soft.get()));
			soft.clear();
			tabTitleViews.get(i).setText(tabInfos.get(i).getTitle());
		}
	}

	/**
	 * Unselected tabs get their normal icon. The selected tab gets its selected icon only when
	 * that entry is not null; otherwise its background is left as it was.
	 */
	private void updateTabBackgrounds(int position) {
		for (int i = 0; i < normalIconResIds.size(); i++) {
			if (i != position) {
				View childView = tabBackgroundViews.get(i);
				int bgdResId = normalIconResIds.get(i);
				childView.setBackgroundResource(bgdResId);
			} else {
				Integer bgdResId = selectedIconResIds.get(i);
				if (bgdResId != null) {
					View childView = tabBackgroundViews.get(i);
					childView.setBackgroundResource(bgdResId);
				}
			}
		}
	}

	/**
	 * Adds one tab per TabItem, tagged and labelled by its index ("0", "1", ...). Each tab's
	 * content is an AppsFragmentContainerActivity whose intent names the fragment class, sys tab
	 * name and title to show.
	 */
	private void setupTabs() {
		int size = tabInfos.size();
		for (int i = 0; i < size; i++) {
			TabItem tabInfo = tabInfos.get(i);
			Intent tabInfoIntent = new Intent(this,AppsFragmentContainerActivity.class);
			// msgId goes into every tab's intent, not only the selected tab's.
			if (StringUtil.isNotEmpty(msgId)) {
				tabInfoIntent.putExtra("msgId", msgId);
			}
			tabInfoIntent.putExtra("fragment", tabInfo.getClassName());
			tabInfoIntent.putExtra("sysTabName", tabInfo.getSysTabName());
			tabInfoIntent.putExtra("title", tabInfo.getTitle());
			tabHost.addTab(tabHost.newTabSpec(i + "").setIndicator(i + "")
					.setContent(tabInfoIntent));
		}
		// With a msgId, the bar was already highlighted at position 2 in onCreate; this selects
		// the matching tab content.
		if (StringUtil.isNotEmpty(msgId)) {
			tabHost.setCurrentTab(2);
		}
	}

	/**
	 * Reads the current tag before changing tabs, so the pause reaches the tab being left. The
	 * pause is skipped on the first switch, while lastTabIndex is -1.
	 */
	private void switchToTab(int tabIndex) {
		currentTabIndex = tabIndex;
		String tabTag = tabHost.getCurrentTabTag();
		if (lastTabIndex != -1) {
			AppsFragmentContainerActivity pervActivity = (AppsFragmentContainerActivity) localActivityManager
					.getActivity(tabTag);
			pervActivity.onContainerPause();
		}
		tabHost.setCurrentTab(currentTabIndex);
		lastTabIndex = currentTabIndex;
		boolean resumed = false;
		if (currentTabIndex == 0) {
			resumed = firstTabResumed;
		} else if (currentTabIndex == 1) {
			resumed = secondTabResumed;
		} else if (currentTabIndex == 2) {
			resumed = thirdTabResumed;
		} else if (currentTabIndex == 3) {
			resumed = fourthTabResumed;
		}
		// Example: the first click on tab 1 finds secondTabResumed false, so it only sets the
		// flag. The next visit to tab 1 calls onContainerResume.
		if (resumed) {
			AppsFragmentContainerActivity currentActivity = (AppsFragmentContainerActivity) localActivityManager
					.getActivity(tabHost.getCurrentTabTag());
			currentActivity.onContainerResume();
		}
		if (currentTabIndex == 0) {
			firstTabResumed = true;
		} else if (currentTabIndex == 1) {
			secondTabResumed = true;
		} else if (currentTabIndex == 2) {
			thirdTabResumed = true;
		} else if (currentTabIndex == 3) {
			fourthTabResumed = true;
		}
	}

	/**
	 * 功能描述：finish
	 */
	@Override
	public void finish() {
		// Clears the static reference so it no longer points at a finishing activity.
		if (instance != null) {
			instance = null;
		}
		super.finish();
	}

	/**
	 * 功能描述：隐藏整个标签
	 */
	public void hideTabBar() {
		// Marks the bar hidden and slides it 49 dp down over 200 ms. When the slide ends,
		// onAnimationEnd applies the -54 dp margin.
		tabBarHidden = true;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				DensityUtil.dip2px(this, tabBarHidden ? 49 : -49));
		translateAnimation.setAnimationListener(this);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setDuration(200L);
		tabContainer.startAnimation(translateAnimation);
	}

	/** 
	 * 功能描述：动画结束
	 */
	public void onAnimationEnd(Animation animation) {
		// Runs after each slide. It re-enables the bar's layouts, sets the container's bottom
		// margin from tabBarHidden (-54 dp if hidden, 0 if shown), then releases the animationIdle
		// lock.
		for (LinearLayout tabLayout : enabledTabLayouts) {
			tabLayout.setEnabled(true);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContainer
				.getLayoutParams();
		layoutParams.bottomMargin = DensityUtil.dip2px(this,
				tabBarHidden ? -54 : 0);
		tabContainer.setLayoutParams(layoutParams);
		animationIdle = true;
	}

	/** 
	 * 功能描述：onAnimationRepeat
	 */
	public void onAnimationRepeat(Animation animation) {

	}

	/** 
	 * 功能描述：onAnimationStart
	 */
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * 功能描述：点击标签 
	 */
	@Override
	public void onClick(View view) {
		// The superclass handling runs first. Any view other than the three layouts falls back to
		// position 0.
		super.onClick(view);
		int position = 0;
		if (view == firstTabLayout) {
			position = 0;
		} else if (view == secondTabLayout) {
			position = 1;
		} else if (view == thirdTabLayout) {
			position = 2;
		}
		// The bar is restyled first, then the content switches tabs.
		updateTabBackgrounds(position);
		updateTitleColors(position);
		switchToTab(position);
	}

	/**
	 * 功能描述：创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 适配android4.4透明通知栏
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(R.color.text_update_color);
		}
		setContentView(R.layout.activity_home);
		// Because instance is set here, the check before registering finds it non-null, and
		// login_success_action is registered as well.
		BottomControlFragmentActivity.instance = this;

		// tabInfos is cleared, then refilled from TabManager's home page list.
		tabInfos.clear();
		List<TabItem> tabItemList = TabManager.getInstance(this)
				.getHomePageTabList();
		tabInfos.addAll(tabItemList);

		Bundle bundle = getIntent().getExtras();
		if (StringUtil.isNotEmpty(bundle) && bundle.containsKey("msgId")) {
			msgId = bundle.getString("msgId");
		}
		tabHost = (TabHost) super.findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) super.findViewById(android.R.id.tabs);
		tabContainer = (LinearLayout) super.findViewById(R.id.tab_container);
		tabContent = (FrameLayout) super.findViewById(android.R.id.tabcontent);
		// With false as the second argument, several tab activities can stay alive at once.
		// dispatchCreate must run before tabHost.setup uses the manager.
		localActivityManager = new LocalActivityManager(this, false);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);
		// Each list is filled in tab order (first, second, third), so index i names the same tab
		// in every list.
		normalIconResIds = new ArrayList<Integer>();
		selectedIconResIds = new ArrayList<Integer>();
		tabBackgroundViews = new ArrayList<TextView>();
		tabTitleViews = new ArrayList<TextView>();
		enabledTabLayouts = new ArrayList<LinearLayout>();
		tabLayouts = new ArrayList<LinearLayout>();
		firstTabLayout = (LinearLayout) findViewById(R.id.first_tab_layout);
		tabLayouts.add(firstTabLayout);
		secondTabLayout = (LinearLayout) findViewById(R.id.second_tab_layout);
		tabLayouts.add(secondTabLayout);
		thirdTabLayout = (LinearLayout) findViewById(R.id.third_tab_layout);
		tabLayouts.add(thirdTabLayout);
		firstTabBackgroundView = (TextView) findViewById(R.id.first_tab_image);
		tabBackgroundViews.add(firstTabBackgroundView);
		secondTabBackgroundView = (TextView) findViewById(R.id.second_tab_image);
		tabBackgroundViews.add(secondTabBackgroundView);
		thirdTabBackgroundView = (TextView) findViewById(R.id.third_tab_image);
		tabBackgroundViews.add(thirdTabBackgroundView);
		firstTabTitleView = (TextView) findViewById(R.id.first_tab_title);
		tabTitleViews.add(firstTabTitleView);
		secondTabTitleView = (TextView) findViewById(R.id.second_tab_title);
		tabTitleViews.add(secondTabTitleView);
		thirdTabTitleView = (TextView) findViewById(R.id.third_tab_title);
		tabTitleViews.add(thirdTabTitleView);
		// Needs tabInfos, tabBackgroundViews and tabTitleViews filled first.
		initTabIcons();

		// Highlights the starting tab: 2 when a msgId was passed, else 0, the same tab
		// onTabChanged selects.
		if (StringUtil.isNotEmpty(msgId)) {
			updateTabBackgrounds(2);
			updateTitleColors(2);
		} else {
			updateTabBackgrounds(0);
			updateTitleColors(0);
		}
		// Registered before setupTabs, so tab changes made while tabs are added already reach
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);
		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		thirdTabLayout.setOnClickListener(this);
		enabledTabLayouts.add(firstTabLayout);
		enabledTabLayouts.add(secondTabLayout);
		enabledTabLayouts.add(thirdTabLayout);
		setupTabs();
		// The message broadcast is handled by loginReceiver, which opens a message detail or the
		// login page on the current root fragment.
		IntentFilter filter = new IntentFilter("com.ixraria.msg");
		registerReceiver(loginReceiver, filter);
		if (BottomControlFragmentActivity.instance != null) {
			IntentFilter bottomFilter = new IntentFilter(
					"login_success_action");
			registerReceiver(loginReceiver, bottomFilter);
		}
	}

	/** 
	 * 功能描述：销毁 
	 */
	@Override
	public void onDestroy() {
		// Clears tab backgrounds and drops the list references. It unregisters the receiver
		// registered in onCreate and clears the static root fragment before the superclass
		// teardown.
		if (tabBackgroundViews != null && tabBackgroundViews.size() > 0) {
			for (int i = 0; i < tabBackgroundViews.size(); i++) {
				tabBackgroundViews.get(i).setBackgroundDrawable(null);
			}
			tabBackgroundViews.clear();
			tabBackgroundViews = null;
		}
		if (tabTitleViews != null && tabTitleViews.size() > 0) {
			tabTitleViews.clear();
			tabTitleViews = null;
		}
		unregisterReceiver(loginReceiver);
		if (BottomControlFragmentActivity.currentRootFragment != null) {
			currentRootFragment = null;
		}
		super.onDestroy();
	}

	/**
	 * 功能描述：Resume
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 功能描述：发生Tab变化
	 */
	public void onTabChanged(String tabID) {
		if (lastTabIndex == -1) {//等于-1，初始值代表标签加载没有点击
			if (StringUtil.isNotEmpty(msgId)) {
				switchToTab(2);
			} else {
				switchToTab(0);
			}
		}
	}

	/**
	 * 功能描述：显示标签/隐藏
	 * 
	 * @param animationEnabled
	 *            是否使用动画
	 */
	public void showOrHideTabBar(boolean animationEnabled) {
		// Flips tabBarHidden. With animation, it slides 49 dp down to hide or up to show over 200
		// ms, and animationIdle stays false until onAnimationEnd sets the margin. Without
		// animation, it sets the margins at once: container -49 dp and content 0 when hiding,
		// container 0 and content 49 dp when showing. The layouts are disabled when hiding, and
		// calls during a running slide are ignored.
		if (animationIdle) {
			animationIdle = false;
			tabBarHidden = !tabBarHidden;
			int bottomMargin = tabBarHidden ? -49 : 0;
			if (animationEnabled) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, 0, DensityUtil.dip2px(this,
								tabBarHidden ? 49 : -49));
				translateAnimation.setAnimationListener(this);
				translateAnimation.setFillEnabled(true);
				translateAnimation.setDuration(200L);
				tabContainer.startAnimation(translateAnimation);
				for (LinearLayout tabLayout : enabledTabLayouts) {
					tabLayout.setEnabled(tabBarHidden ? false : true);
				}
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContainer
						.getLayoutParams();
				layoutParams.bottomMargin = DensityUtil.dip2px(this,
						tabBarHidden ? bottomMargin : 0);
				RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) tabContent
						.getLayoutParams();
				contentLayoutParams.bottomMargin = DensityUtil.dip2px(this,
						tabBarHidden ? 0 : 49);
				tabContent.setLayoutParams(contentLayoutParams);
				tabContainer.setLayoutParams(layoutParams);
				animationIdle = true;
				for (LinearLayout tabLayout : enabledTabLayouts) {
					tabLayout.setEnabled(tabBarHidden ? false : true);
				}
			}
		}
	}

	/**
	 * 功能描述：显示整个标签
	 */
	public void showTabBar() {
		// Shows the bar at once without animation and re-enables its layouts. It also releases
		// animationIdle, so the next showOrHideTabBar call is not ignored.
		tabBarHidden = false;
		for (LinearLayout tabLayout : enabledTabLayouts) {
			tabLayout.setEnabled(true);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContainer
				.getLayoutParams();
		layoutParams.bottomMargin = DensityUtil.dip2px(this, 0);
		tabContainer.setLayoutParams(layoutParams);
		animationIdle = true;
	}

	/**
	 * 功能描述：按状态隐藏标签（"0"时隐藏）
	 */
	public void showTabOnline(String isOnline) {
		// For "0", tabBarHidden is forced to false, so the toggle below flips it to true and hides
		// the bar without animation. "1" and every other value leave the bar as it is.
		if (isOnline.equals("0")) {
			tabBarHidden = false;
			showOrHideTabBar(false);
		} else if (isOnline.equals("1")) {
		}
		// Re-applies the content area's existing layout params, which requests a new layout pass.
		android.widget.RelativeLayout.LayoutParams contentLayoutParams = (android.widget.RelativeLayout.LayoutParams) tabContent
				.getLayoutParams();
		tabContent.setLayoutParams(contentLayoutParams);
	}

}
