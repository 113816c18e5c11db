/*
 * Plain holder for a city's name, code and sort letters, with a getter and setter for each and no
 * checks on values.
 */
package com.ixraria.coupon;

/** 
 * @description: 城市
 */
public final class CityItem {
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 排序字母
	 */
	private String sortLetters;
	/**
	 * 编码
	 */
	private String code;
	
	public final String getCode() {
		return code;
	}
	public final String getName() {
		return name;
	}
	public final String getSortLetters() {
		return sortLetters;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
