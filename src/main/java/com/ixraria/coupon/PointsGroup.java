/*
 * Plain holder that pairs a time string with one PointsChild; it does no JSON parsing, and both
 * fields stay null until set.
 */
package com.ixraria.coupon;

/**
 * 会员积分的母项数据
 * 
 */
public final class PointsGroup {
	private PointsChild pointsChild;
	private String time;

	public final String getTime() {
		return this.time;
	}

	public final PointsChild getPointsChild() {
		return this.pointsChild;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setPointsChild(PointsChild pointsChild) {
		this.pointsChild = pointsChild;
	}
}
