/*
 * Keeps the coupon screen in step with the points field. On each edit it checks the typed points
 * against availablePoints, shows the cash amount or a shortage message, stores pointsToUse and
 * redraws the QR code.
 */
package com.ixraria.base.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraria.R;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

final class CouponAmountWatcher implements TextWatcher {
	final CouponImmediatelyActivity activity;
	CouponAmountWatcher(
			CouponImmediatelyActivity couponImmediatelyActivity) {
		activity = couponImmediatelyActivity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CharSequence points = s.toString().trim();
		if(StringUtil.isNotEmpty(points)){
			int pointsInt = Integer.valueOf(points.toString());
			if(pointsInt > activity.availablePoints)
			{
				//可用积分不足
				activity.amountView.setText(R.string.not_enough_points);
				// Over the limit, the QR code gets 0 points rather than the typed value.
				activity.pointsToUse = "0";
				activity.generateQrCode(activity.pointsToUse);
			} else {
				// The amount is points divided by the stored ratio. For example, 250 points with
				// ratio 100 shows the unit string followed by 2.5.
				float ratio = Float.valueOf(AppPreferences.getRatio());
				double amount = Double.valueOf(points.toString()) / ratio;
				activity.amountView.setText(activity.getString(R.string.coupon_amount_unit) + amount);
				activity.pointsToUse = points.toString();
				activity.generateQrCode(activity.pointsToUse);
			}
		} else {
			// An empty field resets the amount to 0.00 and encodes 0 points.
			activity.amountView.setText(activity.getString(R.string.coupon_amount_unit) + "0.00");
			activity.pointsToUse = "0";
			activity.generateQrCode(activity.pointsToUse);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
