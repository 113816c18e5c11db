/*
 * Applies a payment-method choice from a CustomRadioGroup. It closes the activity's dialog, then
 * copies the chosen button's text into payTypeView and stores the id as its tag.
 */
package com.ixraria.base.activity;

import android.view.View;

import jsy.mk.custom.widget.CustomRadioButton;
import jsy.mk.custom.widget.CustomRadioGroup;
import jsy.mk.custom.widget.OnCheckedChangeListener;

final class BookingServiceCheckedListener implements OnCheckedChangeListener {
	final BookingServiceActivity activity;
	 
	BookingServiceCheckedListener(BookingServiceActivity bookingServiceActivity) {
		activity = bookingServiceActivity;
	}

	public final void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		activity.dialog.dismiss();
		// checkedId is used as a child index, so a button's id must equal its position in the
		// group. If no child sits at that index, or it is not a CustomRadioButton, payTypeView
		// stays unchanged.
		View viewTmp = group.getChildAt(checkedId);
		if(viewTmp != null && viewTmp instanceof CustomRadioButton){
			CustomRadioButton radioButton = (CustomRadioButton)viewTmp;
			String payWay = radioButton.getText();
			activity.payTypeView.setText(payWay);
			// The tag holds the same index, so other code can read back which method was picked.
			activity.payTypeView.setTag(checkedId);
		}
	}
}
