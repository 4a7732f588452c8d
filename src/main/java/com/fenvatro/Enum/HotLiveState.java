/*
 * Maps hot-live status codes to labels; get resolves an int id and getTypeString resolves a
 * numeric string key to its label.
 */
package com.fenvatro.Enum;

/**
 * 热点直播  直播状态
 */
public enum HotLiveState {

	Default("0", "预告"),
	
	/**
	 * Codes 1, 2 and 3 carry the same label, so getTypeString("1") and getTypeString("3") return
	 * identical text.
	 */
	Type01("1", "直播中"),
	
	Type02("2", "直播中"),
	
	Type03("3", "直播中"),
	
	Type04("4", "往期");
	/**
	 * 值
	 */
	private String code;
	/**
	 * 文字描述
	 */
	private String text;

	private HotLiveState(String code, String text) {

		this.code = code;

		this.text = text;
	}

	public String key() {
		return code;
	}

	public String value() {
		return text;
	}

	public static HotLiveState get(int id) {
		HotLiveState auth = Default;
		HotLiveState[] lst = HotLiveState.values();

		for (int i = 0; i < lst.length; i++) {
			if (Integer.valueOf(lst[i].key()) == id) {
				auth = lst[i];
				break;
			}
		}
		return auth;
	}

	public static String getTypeString(String key) {
		return get(Integer.valueOf(key)).value();
	}
}
