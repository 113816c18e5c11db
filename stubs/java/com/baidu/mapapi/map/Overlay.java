/*
 * Stand-in for the Baidu map SDK: something drawn on the map (BaiduMap.addOverlay returns one).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	final BaiduMap map;
	final int zIndex;

	Overlay(BaiduMap map, int zIndex) {
		this.map = map;
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}
}
