/*
 * Offsets each request code by a numeric per-fragment tag so fragments sharing one activity get
 * distinct codes, and starts the activity through the parent activity when one exists.
 */
package com.ixraria.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 处理requestcode冲突的问题
 * 
 */
public class AppsBaseFragment extends Fragment {

	public String getUniqueTag() {
		return uniqueTag;
	}

	/**
	 * container id
	 */
	protected int containerId;

	/**
	 * 设置容器id
	 * 
	 * @param __containerId
	 */
	public void setContainerId(Integer __containerId) {
		containerId = __containerId;
	}

	private String uniqueTag;

	public void setUniqueTag(String uniqueTag) {
		this.uniqueTag = uniqueTag;
	}

	/**
	 * 用标识偏移requestCode，有父Activity时交给父Activity启动
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		Activity parent = this.getActivity().getParent();
		// Tag "3" with code 2 sends 32; a null or non-numeric tag makes parseInt throw.
		requestCode = (Integer.parseInt(this.getUniqueTag()) * 10)
				+ requestCode;

		if (parent != null)
			parent.startActivityForResult(intent, requestCode);
		else
			super.startActivityForResult(intent, requestCode);
	}

}
