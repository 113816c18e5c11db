/*
 * Receives the appointment record whose QR button was tapped in RecordAdapter.
 */
package com.ixraria.member.adapter;

import com.ixraria.model.AppointmentRecord;

public interface OnShowQRCodeListener {
	public void show(AppointmentRecord record);
}
