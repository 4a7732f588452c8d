/*
 * Maps live-broadcast stage codes 0 to 4 to labels; get scans for a matching int id, and
 * getTypeString parses a string key and returns the label.
 */
package com.fenvatro.Enum;

/**
 * 直播状态
 */
public enum LiveState {

	Default("0", "即将开始"),
	
	Type01("1", "问题征集"),
	
	Type02("2", "正在直播"),
	
	Type03("3", "后续讨论"),
	
	Type04("4", "直播结束");
	/**
	 * 值
	 */
	private String code;
	/**
	 * 文字描述
	 */
	private String text;

	private LiveState(String code, String text) {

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
	 * An id outside 0 to 4 returns Default, so getTypeString("9") yields Default's label rather
	 * than failing.
	 */
	public static LiveState get(int id) {
		LiveState auth = Default;
		LiveState[] lst = LiveState.values();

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
