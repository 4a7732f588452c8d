/* Stand-in for the Baidu location SDK's BDLocation: one fix (latitude, longitude, address, city). */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;

	public BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 详细地址，如 "陕西省铜川市王益区…"；没有地址时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	/** 城市名，如 "铜川市"；没有时为 null */
	public String getCity() {
		return city;
	}
}
