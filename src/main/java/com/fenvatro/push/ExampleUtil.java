/*
 * Checks whether a string may be a push tag or alias: every character must be in the allowed set,
 * and the UTF-8 form must be at most 40 bytes.
 */
package com.fenvatro.push;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 极光推送相关的工具方法
 */
public class ExampleUtil {

	/**
	 * 有效的别名和标签:字母、数字、下划线、汉字及 -@!#$&*+=.|¥,UTF-8 编码后不超过 40 字节
	 */
	private static final Pattern TAG_ALIAS = Pattern
			.compile("^[\u4E00-\u9FA50-9a-zA-Z_\\-@!#$&*+=.|\u00A5\uFFE5]+$");

	/**
	 * An empty string fails because the pattern needs at least one character. A Chinese character
	 * takes 3 bytes, so 13 of them (39 bytes) pass and 14 (42 bytes) fail.
	 */
	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches()
				&& s.getBytes(Charset.forName("UTF-8")).length <= 40;
	}

}
