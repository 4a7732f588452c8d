/*
 * Holds one crash report, with every field set once in the constructor and read through getters.
 * There are no setters, so a changed report means building a new instance.
 */
package com.fenvatro.pullcrash;

/**
 * 一条崩溃报告:发生时间(毫秒,作为主键)、异常类名、设备与应用信息及日志文件路径
 */
public class ReportBean {
	/**
	 * Epoch milliseconds as a long, unlike the other fields, which are kept as strings.
	 */
	private long time;
	private String exceptionClass;
	private String app;
	/**
	 * versionCode and sdkInt are kept as strings, so callers must parse them before comparing
	 * numerically.
	 */
	private String versionCode;
	private String versionName;
	private String imei;
	private String manufacturer;
	private String model;
	private String sdkInt;
	private String release;
	/**
	 * Holds only the path of the log file; the log text itself is not stored in this object.
	 */
	private String logFilePath;

	/**
	 * Arguments are positional and most are strings, so callers must keep the order exactly: time,
	 * exceptionClass, app, versionCode, versionName, imei, manufacturer, model, sdkInt, release,
	 * logFilePath.
	 */
	public ReportBean(long time, String exceptionClass, String app,
			String versionCode, String versionName, String imei,
			String manufacturer, String model, String sdkInt, String release,
			String logFilePath) {
		super();
		this.time = time;
		this.exceptionClass = exceptionClass;
		this.app = app;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.imei = imei;
		this.manufacturer = manufacturer;
		this.model = model;
		this.sdkInt = sdkInt;
		this.release = release;
		this.logFilePath = logFilePath;
	}

	public long getTime() {
		return time;
	}

	public String getExceptionClass() {
		return exceptionClass;
	}

	public String getApp() {
		return app;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getImei() {
		return imei;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getSdkInt() {
		return sdkInt;
	}

	public String getRelease() {
		return release;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

}
