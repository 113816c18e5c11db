package com.ixraria.base.activity;

import android.widget.Button;

/**
 * 柔性排版按钮监听类所需实现的接口
 */
public interface AppsFlexFormButtonListener {
	/** 按钮被点击时回调 
	 * @param pShareBT 触发的按钮
	 */
	void appsFlexFormBtClickt(Button pShareBT);

}
