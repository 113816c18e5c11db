/*
 * Stand-in for the Baidu map SDK: what BaiduMap.addOverlay is given to make an overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay(BaiduMap map);
}
