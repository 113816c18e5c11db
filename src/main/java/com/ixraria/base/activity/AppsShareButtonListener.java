package com.ixraria.base.activity;

import android.widget.Button;

/**
 * 分享按钮监听类
 */
public interface AppsShareButtonListener {
	
	/** 按钮被点击时回调 
	 * @param shareBT 触发的按钮
	 */
	void appsShareBtClickt(Button shareBT);

}
