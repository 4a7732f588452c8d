/*
 * Maps article-type codes, stored as numeric strings, to Chinese labels; get matches an int id
 * against each constant's parsed code, and getTypeString parses a string key first.
 */
package com.fenvatro.Enum;

public enum ArticalType {

	Default("0", "普通"),

	Diaocha("1", "调查"),

	Baomin("2", "报名"),

	Putong("3", "普通"),

	ChouJian("4", "抽奖"),

	ZhiBo("5", "直播"),

	HouDong("6", "活动"),

	TuFa("7", "突发"),

	YuDian("8", "热点"),

	ShiPing("9", "视频"),

	TuJi("10", "图集"),

	ZhuanTi("11", "专题");

	/**
	 * 值
	 */
	private String code;
	/**
	 * 文字描述
	 */
	private String text;

	private ArticalType(String code, String text) {

		this.code = code;

		this.text = text;
	}

	public String key() {
		return code;
	}

	public String value() {
		return text;
	}

	/**
	 * An id with no matching code falls back to Default: get(7) returns TuFa, get(42) returns
	 * Default.
	 */
	public static ArticalType get(int id) {
		ArticalType auth = Default;
		ArticalType[] lst = ArticalType.values();

		for (int i = 0; i < lst.length; i++) {
			if (Integer.valueOf(lst[i].key()) == id) {
				auth = lst[i];
				break;
			}
		}
		return auth;
	}

	/**
	 * A null or non-numeric key makes Integer.valueOf throw NumberFormatException before any
	 * lookup happens.
	 */
	public static String getTypeString(String key) {
		return get(Integer.valueOf(key)).value();
	}
}
