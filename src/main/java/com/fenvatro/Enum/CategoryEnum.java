/*
 * Maps category codes 0 to 10, stored as strings, to Chinese labels, with get resolving an int id
 * by a linear scan.
 */
package com.fenvatro.Enum;

public enum CategoryEnum {

	Default("0", "精选"),
	
	Type01("1", "新闻"),
	
	Type02("2", "微闻"),
	
	Type03("3", "早晚报"),
	
	Type04("4", "直播"),
	
	Type05("5", "报料"),
	
	Type06("6", "悦读"),
	
	Type07("7", "生活"),
	
	Type08("8", "读图"),
	
	Type09("9", "视频"),
	
	Type10("10", "微博");

	/**
	 * 值
	 */
	private String code;
	/**
	 * 文字描述
	 */
	private String text;

	private CategoryEnum(String code, String text) {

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
	 * Parses each code with Integer.parseInt and stops at the first match; any other id, e.g. 11
	 * or -1, yields Default.
	 */
	public static CategoryEnum get(int id) {
		CategoryEnum auth = Default;
		CategoryEnum[] lst = CategoryEnum.values();

		for (int i = 0; i < lst.length; i++) {
			if (Integer.parseInt(lst[i].key()) == id) {
				auth = lst[i];
				break;
			}
		}
		return auth;
	}
}
