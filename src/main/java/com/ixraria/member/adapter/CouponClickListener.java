/*
 * Handles taps on a coupon row's image, address and store name, choosing the action by the tapped
 * view's id. The view-and-position constructor serves the image and store-name taps, and the
 * string constructor serves the address tap; fields that the other constructor would set stay null
 * or 0.
 */
package com.ixraria.member.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

final class CouponClickListener implements View.OnClickListener {
	final CouponAdapter adapter;
	String storeId;
	String longitude;
	String latitude;
	String storeName;
	String address;
	View view;
	int position;

	CouponClickListener(CouponAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	CouponClickListener(CouponAdapter adapter, String storeId, String longitude, String latitude, String storeName, String address) {
		this.adapter = adapter;
		this.storeId = storeId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.storeName = storeName;
		this.address = address;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:
			// An empty map leaves nothing to toggle; otherwise the map entry flips between GONE
			// and VISIBLE together with the view.
			if (adapter.visibilities.isEmpty())
				break;
			int flag = adapter.visibilities.get(position);

			if (flag == View.GONE) {
				view.setVisibility(View.VISIBLE);
				adapter.visibilities.put(position, View.VISIBLE);

				// Expanding scrolls the list to this row, which needs listView to be set.
				if (position < adapter.getCount()) {
					adapter.listView.setSelection(position);
				}else if (position == adapter.getCount()-1) {
					adapter.listView.setSelection(position-1);
				}
			} else {
				view.setVisibility(View.GONE);
				adapter.visibilities.put(position, View.GONE);
			}
			break;
		case R.id.address:
			if (adapter.addressListener != null) {
				adapter.addressListener.callBackToAddress(storeId, longitude, latitude, storeName, address);
			}
			break;
		case R.id.storeName:
			// Here view is whatever the adapter passed, the store-id TextView, and its text is
			// what gets relayed.
			TextView storeName = (TextView) view;
			if (adapter.storeListener != null) {
				adapter.storeListener.callBackToStore(storeName.getText().toString());
			}
			break;
		}
	}
}
