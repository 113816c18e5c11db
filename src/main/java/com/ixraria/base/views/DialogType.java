package com.ixraria.base.views;

//枚举对话框类型
public enum DialogType{
	/**
	 * Decides which button row ButtonDialog keeps. TypeThree is also what any unlisted value falls
	 * back to.
	 */
	TypeOne,TypeTwo,TypeThree  // 按钮 的个数
}
