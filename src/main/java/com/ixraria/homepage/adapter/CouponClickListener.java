/*
 * One click handler type serves four kinds of views in a coupon row, choosing its action by the
 * clicked view's id. Each instance is built for one view: the view-and-position constructor serves
 * the claim button, the store name and the image, while the other holds store details for the
 * address. Results go out through the adapter's listeners, any of which may be null, and are then
 * skipped.
 */
package com.ixraria.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraria.R;

final class CouponClickListener implements View.OnClickListener {

	final CouponAdapter adapter;
	View view;
	int position;
	String storeId;
	String longitude;
	String latitude;
	String storeName;
	String address;

	CouponClickListener(CouponAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	CouponClickListener(CouponAdapter adapter, String storeId,
			String longitude, String latitude, String storeName, String address) {
		this.adapter = adapter;
		this.storeId = storeId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.storeName = storeName;
		this.address = address;
	}

	@Override
	public final void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.couponButton:
			TextView textId = (TextView) view;
			// The coupon id is saved on the adapter even when no select listener is set.
			adapter.selectedText = textId.getText().toString();
			if (adapter.clickListener != null) {
				adapter.clickListener.callBack(adapter.selectedText);
			}
			break;
		case R.id.couponStoreNameTextView:
			// Here view is the store id TextView, so its current text is what gets sent.
			TextView textStoreId = (TextView) view;
			if (adapter.storeListener != null) {
				adapter.storeListener
						.callBackToStore(textStoreId.getText().toString());
			}
			break;
		case R.id.couponAddressTextView:
			if (adapter.addressListener != null) {
				adapter.addressListener.callBackToAddress(storeId, longitude,
						latitude, storeName, address);
			}
			break;
		case R.id.couponImage:
			// toggle the detail panel and scroll the next row into view when opening
			if (adapter.expandStates.size() > 0) {
				if (adapter.expandStates.get(position) == View.GONE) {
					view.setVisibility(View.VISIBLE);
					adapter.expandStates.set(position, View.VISIBLE);
					if ((position + 1) < adapter.getCount()) {
						adapter.listView.setSelection(position + 1);
					} else if (position == (adapter.getCount() - 1)) {
						adapter.listView.setSelection(position);
					}
				} else {
					view.setVisibility(View.GONE);
					adapter.expandStates.set(position, View.GONE);
				}
			}
			break;
		}
	}
}
