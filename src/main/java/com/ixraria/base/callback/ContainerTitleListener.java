/*
 * Lets a contained fragment set or restore its container activity's title.
 */
package com.ixraria.base.callback;

/**
 * 容器 Activity 标题回调
 */
public interface ContainerTitleListener {

	void appsFragmentContainerActivityResumeTitle();

	void appsFragmentContainerActivitySetTitle(String title);
}
