/*
 * Relays a tap on a record's QR button to the adapter's qrListener with the record bound at
 * creation; with no listener set the tap does nothing.
 */
package com.ixraria.member.adapter;

import android.view.View;

import com.ixraria.model.AppointmentRecord;

final class QRCodeClickListener implements View.OnClickListener {
	private AppointmentRecord record;
	final RecordAdapter adapter;

	QRCodeClickListener(RecordAdapter adapter, AppointmentRecord record) {
		this.adapter = adapter;
		this.record = record;
	}

	public void onClick(View v) {
		if (adapter.qrListener != null) {
			adapter.qrListener.show(record);
		}
	}
}
