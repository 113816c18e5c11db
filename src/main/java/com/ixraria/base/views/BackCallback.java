/*
 * One-method callback that takes no arguments and returns nothing.
 */
package com.ixraria.base.views;

public interface  BackCallback{
	void  callBack();
}
