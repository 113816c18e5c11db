/*
 * Binds AppointmentRecord items to item_record rows through RecordViewHolder, reusing rows and
 * forwarding QR button taps to the listener set by setOnShowQRCodeListener.
 */
package com.ixraria.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.R;
import com.ixraria.model.AppointmentRecord;

import java.util.List;

public final class RecordAdapter extends BaseDataAdapter<AppointmentRecord> {
	/**
	 * Read by QRCodeClickListener at tap time; null means QR taps are ignored.
	 */
	OnShowQRCodeListener qrListener;

	public RecordAdapter(List<AppointmentRecord> data, Activity context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		RecordViewHolder holder;
		if (view == null) {
			view = AppUtils.getInflaterView(activity, R.layout.item_record);

			holder = new RecordViewHolder(view);
			view.setTag(holder);
		} else {
			// A recycled row is blanked and loses its QR listener first, so a null record below
			// leaves an empty row whose button does nothing.
			holder = (RecordViewHolder) view.getTag();

			holder.couponName.setText("");
			holder.address.setText("");
			holder.phone.setText("");
			holder.contactName.setText("");
			holder.storeName.setText("");
			holder.time.setText("");
			holder.qrButton.setOnClickListener(null);
		}

		AppointmentRecord record = items.get(position);
		if (record != null) {
			// Appending "" turns each field into a String, and a null field becomes the text null.
			holder.couponName.setText(record.couponName + "");
			holder.address.setText(record.storeAddr + "");
			holder.phone.setText(record.appoPhone + "");
			holder.contactName.setText(record.appoName + "");
			holder.storeName.setText(record.storeName + "");
			holder.time.setText(record.appoTime + "");
			holder.qrButton.setOnClickListener(new QRCodeClickListener(this, record));
		}

		return view;
	}

	public final void setOnShowQRCodeListener(OnShowQRCodeListener qrListener) {
		this.qrListener = qrListener;
	}
}
