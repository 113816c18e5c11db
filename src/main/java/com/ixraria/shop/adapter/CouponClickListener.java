/*
 * Handles clicks for coupon rows, choosing the action by the id of the clicked view. The stored
 * view is the one acted on. A tap on the picture flips the details panel and the adapter's entry
 * for that position. A tap on the claim button passes the id view's text to the adapter's claim
 * listener.
 */
package com.ixraria.shop.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

final class CouponClickListener implements View.OnClickListener {

	final CouponAdapter adapter;
	/**
	 * The target, not the clicked view: the details panel for picture taps, the id text view for
	 * claim taps.
	 */
	View view;
	int position;

	CouponClickListener(CouponAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.coupon_pic:

			// Nothing happens while the adapter holds no visibility entries.
			if (adapter.visibilities.size() > 0) {
				if (adapter.visibilities.get(position) == View.VISIBLE) {
					this.view.setVisibility(View.GONE);
					adapter.visibilities.set(position, View.GONE);
				} else {
					this.view.setVisibility(View.VISIBLE);
					adapter.visibilities.set(position, View.VISIBLE);
					// Expanding selects the next row when there is one: position 3 of 10 selects
					// 4. The last row, position 9 of 10, selects itself.
					if (position + 1 < adapter.getCount()) {
						adapter.listView.setSelection(position + 1);
					} else if (position == adapter.getCount() - 1) {
						adapter.listView.setSelection(position);
					}

				}
			}
			break;
		case R.id.button_get:

			TextView tv = (TextView) this.view;
			if (adapter.claimListener != null) {
				adapter.claimListener.callBack(tv.getText().toString());
			}
			break;
		}

	}

}
