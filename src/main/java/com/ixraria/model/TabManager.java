/*
 * Builds the bottom navigation tabs once per process. The singleton's constructor turns three
 * parallel arrays of fragment class, title and system name into TabItem entries. The getters hand
 * those out along with the bar background and per-tab icon pairs. The same index links a fragment
 * class, its title, its system name and its icon pair, so all four must stay in step.
 */
package com.ixraria.model;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixraria.R;
import com.ixraria.homepage.HomePageFragment;
import com.ixraria.member.MemberFragment;
import com.ixraria.shop.ShopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理类，仅供进行初始化导航条使用
 */
public final class TabManager {

	private List<TabItem> allTabs = new ArrayList<TabItem>();

	/**
	 * Filled from allTabs on the first getHomePageTabList call and returned as the same list
	 * afterwards.
	 */
	private List<TabItem> homeTabs = new ArrayList<TabItem>();
	// Tab Fragments
	private Class<?>[] fragmentClasses = { HomePageFragment.class,
			ShopFragment.class, MemberFragment.class };

	// Tab Fragments 对应名字

	private String[] tabTitles = { "优惠", "店铺", "我的" };
	// Tab Fragment 对应的标识名
	private String[] tabSysNames = { "Home-Page", "Fragment-Shop",
			"Fragment-Member" };
	/**
	 * 用于控制具体导航实例
	 */
	private static TabManager instance;

	/**
	 * 获得默认TabManager类实例
	 * 
	 * @param context
	 * @return TabManager类实例
	 */
	public static TabManager getInstance(Context context) {
		synchronized ("AppsDataInfo") {
			if (instance == null) {
				// The constructor runs buildTabs, so the tab list is ready as soon as the instance
				// exists.
				instance = new TabManager();
			}
		}
		return instance;
	}

	/**
	 * 返回所有标签的集合
	 * 
	 * @return List 标签的集合，用来初始化导航条
	 */
	public final List<TabItem> getAllTabList() {
		return allTabs;
	}

	/**
	 * 返回所有标签的集合
	 * 
	 * @return List 标签的集合，用来初始化导航条
	 */
	public final List<TabItem> getHomePageTabList() {
		// Copies allTabs only while homeTabs is empty; later calls return the cached list, so tabs
		// added to allTabs afterwards do not appear here.
		if (homeTabs.size() <= 0) {
			for (int i = 0; i < allTabs.size(); i++) {
				if (i <= allTabs.size() - 1) {
					homeTabs.add(allTabs.get(i));
				}
			}
			return homeTabs;
		}
		return homeTabs;
	}

	/**
	 * 获得当前主页需要显示的标签
	 * 
	 * @return 主页标签的集合
	 */
	private List<TabItem> buildTabs() {
		allTabs = new ArrayList<TabItem>();
		// Indexed by fragmentClasses, so tabSysNames and tabTitles must be at least as long or
		// this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fragmentClasses.length; ++i) {
			TabItem item = new TabItem();
			item.setClassName(fragmentClasses[i].getName());
			item.setSysTabName(tabSysNames[i]);
			item.setTitle(tabTitles[i]);
			allTabs.add(item);
		}
		return allTabs;
	}

	/**
	 * 获得当前TAB条状态为选择状态下的图标
	 * 
	 * @return 当前TAB条状态为选择状态下的图标
	 */
	public final int getHomepageCurrentTabBarBitmapNew() {
		return R.drawable.new_bar_bg;
	}

	/**
	 * 获得选择标签条上的图标
	 * 
	 * @return 标签的图标
	 */
	public final List<List<Integer>> getHomePageTabIconsListNew() {
		List<List<Integer>> list = new ArrayList<List<Integer>>();

		// Each pair holds the off drawable first and the on drawable second, in the same order as
		// fragmentClasses.
		List<Integer> mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.new_navigater_youhui_off);
		mIconList.add(R.drawable.new_navigater_youhui_on);
		list.add(mIconList);

		mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.new_navigater_dianpu_off);
		mIconList.add(R.drawable.new_navigater_dianpu_on);
		list.add(mIconList);

		mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.new_navigater_wo_off);
		mIconList.add(R.drawable.new_navigater_wo_on);
		list.add(mIconList);
		return list;
	}

	/**
	 * 执行设置初始化导航条
	 * 
	 * @param tabsBar
	 */
	public final void initTabBar(LinearLayout tabsBar, Context context) {

		tabsBar.setBackgroundResource(getHomepageCurrentTabBarBitmapNew());
	}

	/**
	 * 获得服务器域名和端口
	 * 
	 * @return
	 */
	public final String getServer() {
		String server = "http://www.appserver.example";
		return server;
	}

	/**
	 * 构造方法
	 */
	private TabManager() {
		// Field initialisers have run before this body, so the arrays buildTabs reads are already
		// set.
		this.allTabs = buildTabs();
	}
}
