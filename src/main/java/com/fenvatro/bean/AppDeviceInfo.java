/*
 * Holds nineteen String fields describing an app install and its device, filled through the
 * positional constructor or the setters, and rendered as one bracketed line by toString. No field
 * is parsed or validated: coordinates, times, IP and resolution are all kept as the text the
 * caller passed.
 */
package com.fenvatro.bean;

public class AppDeviceInfo {
	/**
	 * The fields have package-private access, so other classes in com.fenvatro.bean can read and
	 * write them without the accessors.
	 */
	String  appID ,userID , appStoreID , appVersion,bundleID,deviceID
	,deviceIMSI,mobilePhoneNumber,deviceBrand,deviceModel,mobileOS,deviceOSVersion
	,deviceResolution,longitude,latitude,deviceStatus,userActiveIP,deviceActiveTime,deviceInvalidTime;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAppStoreID() {
		return appStoreID;
	}

	public void setAppStoreID(String appStoreID) {
		this.appStoreID = appStoreID;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getBundleID() {
		return bundleID;
	}

	public void setBundleID(String bundleID) {
		this.bundleID = bundleID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	/**
	 * Setters overwrite without a null check, so passing null clears the stored value.
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceIMSI() {
		return deviceIMSI;
	}

	public void setDeviceIMSI(String deviceIMSI) {
		this.deviceIMSI = deviceIMSI;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	public String getDeviceResolution() {
		return deviceResolution;
	}

	/**
	 * Resolution is a single string, so width and height are not split out; a value such as
	 * "1080x1920" is kept verbatim.
	 */
	public void setDeviceResolution(String deviceResolution) {
		this.deviceResolution = deviceResolution;
	}

	/**
	 * Longitude is returned exactly as stored, e.g. "108.94", so numeric use needs parsing and no
	 * range check is applied here.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Latitude is not checked against the -90 to 90 range or against longitude; a swapped pair is
	 * stored as given.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getUserActiveIP() {
		return userActiveIP;
	}

	/**
	 * The IP is plain text, so IPv4 forms, IPv6 forms and arbitrary strings are all accepted
	 * alike.
	 */
	public void setUserActiveIP(String userActiveIP) {
		this.userActiveIP = userActiveIP;
	}

	public String getDeviceActiveTime() {
		return deviceActiveTime;
	}

	/**
	 * The active time is stored independently; nothing here compares it with deviceInvalidTime or
	 * checks their order.
	 */
	public void setDeviceActiveTime(String deviceActiveTime) {
		this.deviceActiveTime = deviceActiveTime;
	}

	public String getDeviceInvalidTime() {
		return deviceInvalidTime;
	}

	public void setDeviceInvalidTime(String deviceInvalidTime) {
		this.deviceInvalidTime = deviceInvalidTime;
	}

	/**
	 * Concatenation turns unset fields into the text null, so new AppDeviceInfo().toString()
	 * begins "AppDeviceInfo [appID=null, userID=null".
	 */
	@Override
	public String toString() {
		return "AppDeviceInfo [appID=" + appID + ", userID=" + userID
				+ ", appStoreID=" + appStoreID + ", appVersion=" + appVersion
				+ ", bundleID=" + bundleID + ", deviceID=" + deviceID
				+ ", deviceIMSI=" + deviceIMSI + ", mobilePhoneNumber="
				+ mobilePhoneNumber + ", deviceBrand=" + deviceBrand
				+ ", deviceModel=" + deviceModel + ", mobileOS=" + mobileOS
				+ ", deviceOSVersion=" + deviceOSVersion
				+ ", deviceResolution=" + deviceResolution + ", longitude="
				+ longitude + ", latitude=" + latitude + ", deviceStatus="
				+ deviceStatus + ", userActiveIP=" + userActiveIP
				+ ", deviceActiveTime=" + deviceActiveTime
				+ ", deviceInvalidTime=" + deviceInvalidTime + "]";
	}

	/**
	 * Nineteen positional String parameters follow the field declaration order, from appID to
	 * deviceInvalidTime; because every type is String, a misplaced argument compiles and lands in
	 * the neighbouring field.
	 */
	public AppDeviceInfo(String appID, String userID, String appStoreID,
                         String appVersion, String bundleID, String deviceID, String deviceIMSI,
                         String mobilePhoneNumber, String deviceBrand, String deviceModel,
                         String mobileOS, String deviceOSVersion, String deviceResolution,
                         String longitude, String latitude, String deviceStatus,
                         String userActiveIP, String deviceActiveTime,
                         String deviceInvalidTime) {
		super();
		this.appID = appID;
		this.userID = userID;
		this.appStoreID = appStoreID;
		this.appVersion = appVersion;
		this.bundleID = bundleID;
		this.deviceID = deviceID;
		this.deviceIMSI = deviceIMSI;
		this.mobilePhoneNumber = mobilePhoneNumber;
		this.deviceBrand = deviceBrand;
		this.deviceModel = deviceModel;
		this.mobileOS = mobileOS;
		this.deviceOSVersion = deviceOSVersion;
		this.deviceResolution = deviceResolution;
		this.longitude = longitude;
		this.latitude = latitude;
		this.deviceStatus = deviceStatus;
		this.userActiveIP = userActiveIP;
		this.deviceActiveTime = deviceActiveTime;
		this.deviceInvalidTime = deviceInvalidTime;
	}

	/**
	 * Needed because declaring the nineteen-argument constructor drops the implicit default one;
	 * all fields start null until setters run.
	 */
	public AppDeviceInfo() {
	}
	
}
