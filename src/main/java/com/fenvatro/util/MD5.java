/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.fenvatro.util;

import java.security.MessageDigest;

/** 32 位小写十六进制 MD5，用于请求签名。 */
public class MD5 {

	public static String getMd5Value(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, such as a null string, gives an empty string instead of an exception.
			return "";
		}
	}
}
