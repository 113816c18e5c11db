/*
 * Six arrow states, one up and one down per filter header, read by ShopFragment.rotateArrow.
 */
package com.ixraria.shop;

/** 筛选条件展开、合起状态 **/
public enum DropdownState {
	BUSS_UP,
	BUSS_DOWN,
	GOODS_UP,
	GOODS_DOWN,
	SORT_UP,
	SORT_DOWN
}
