package com.ixraria.model;

import java.io.Serializable;

import jsy.mk.util.LogUtils;

/**
 * 标签内保存的信息
 */
public final class TabItem implements Serializable {
	/**
	 * 默认初始版本号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fragment 名称
	 */
	private String className = "";
	/**
	 * 页面显示标题
	 */
	private String title = "";
	/**
	 * 系统菜单名称
	 */
	private String sysTabName = "";

	/**
	 * 返回具体标签的默认产生版本编号
	 * 
	 * @return
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 获取className
	 * 
	 * @return className
	 */
	public final String getClassName() {
		return className;
	}

	/**
	 * 获取sysTabName
	 * 
	 * @return sysTabName
	 */
	public final String getSysTabName() {
		return sysTabName;
	}

	/**
	 * 获取title
	 * 
	 * @return title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置className
	 * 
	 * @param className
	 *            要设置的className
	 */
	public final void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 设置sysTabName
	 * 
	 * @param sysTagName
	 *            要设置的 sysTabName
	 */
	public final void setSysTabName(String sysTagName) {
		this.sysTabName = sysTagName;
		// Every value set here is written to the debug log.
		LogUtils.debug(getClass(), "SysTabName=" + this.sysTabName);
	}

	/**
	 * 设置title
	 * 
	 * @param title
	 *            要设置的title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 构造方法
	 */
	public TabItem() {

	}

	/**
	 * 构造方法
	 * 
	 * @param className
	 *            标签类名
	 * @param title
	 *            主页内显示的名称
	 * @param sysTabName
	 *            系统中标签的名称
	 */
	public TabItem(String className, String title, String sysTabName) {
		this.setClassName(className);
		this.setTitle(title);
		this.setSysTabName(sysTabName);
	}

	/**
	 * data and param are accepted but not stored.
	 */
	public TabItem(String data, String className, String title,
			String sysTabName, String param) {
		this.setClassName(className);
		this.setTitle(title);
		this.setSysTabName(sysTabName);
	}
}
