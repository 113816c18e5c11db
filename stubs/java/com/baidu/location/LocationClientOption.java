/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient.
 * Only the setters the app calls; the scan span drives how often the stand-in client delivers a fix.
 */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only scanSpan takes effect here; the SDK also applies coorType and needAddress.
	 */
	boolean openGps;
	String coorType = "gcj02";
	boolean needAddress;
	/** Milliseconds between fixes; below 1000 means a single fix per start or request. */
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
