/*
 * Receives ButtonDialog's button taps and its back key.
 */
package com.ixraria.base.views;

public interface ButtonDialogListener {
	public void DialogLeftBTOnClick();

	public void DialogRigtBTOnClick();

	public void DialogOneButton();
	
	public void callBack(); // 返回键接口函数

}
