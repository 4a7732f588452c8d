/*
 * Maps live-category codes 0 to 3 to labels, resolving int ids through get and string keys through
 * getTypeString.
 */
package com.fenvatro.Enum;

/**
 * 直播类型
 */
public enum LiveType {

	Default("0", "陕西要闻"),
	
	Type01("1", "陕西热点"),
	
	Type02("2", "陕西路况"),
	
	Type03("3", "陕西体育");
	/**
	 * 值
	 */
	private String code;
	/**
	 * 文字描述
	 */
	private String text;

	private LiveType(String code, String text) {

		this.code = code;

		this.text = text;
	}

	public String key() {
		return code;
	}

	public String value() {
		return text;
	}

	public static LiveType get(int id) {
		LiveType auth = Default;
		LiveType[] lst = LiveType.values();

		for (int i = 0; i < lst.length; i++) {
			if (Integer.valueOf(lst[i].key()) == id) {
				auth = lst[i];
				break;
			}
		}
		return auth;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null or non-numeric keys; a numeric key
	 * with no match, e.g. "5", resolves to Default.
	 */
	public static String getTypeString(String key) {
		return get(Integer.valueOf(key)).value();
	}
}
