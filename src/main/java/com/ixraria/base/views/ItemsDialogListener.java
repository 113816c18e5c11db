/*
 * Receives ItemsDialog's two item taps and its back key.
 */
package com.ixraria.base.views;

//消息对话框 监听类
public  interface  ItemsDialogListener{
	public  void DialogItems1OnClick();
	
	public  void DialogItems2OnClick();
	
	public void callBack(); // 返回键接口函数
}
