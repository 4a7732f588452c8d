/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode, turning the ciphertext into uppercase hex
 * and back. Both directions build the cipher the same way from the key string, so a message must
 * be decrypted with the key it was encrypted with.
 */
package com.fenvatro.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding，key 的前 8 个字节同时作 IV；密文用十六进制表示，可直接放进 URL。
 */
public class DES {

	public static String Encrypt(String message, String key) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(message.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Each byte becomes exactly two hex digits, so the output is twice the padded length.
			// For example, 5 bytes of text pad to 8 bytes and give 16 characters.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	public static String Decrypt(String message, String key) throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// Odd-length or non-hex input is rejected before the cipher runs. Character.digit accepts
		// both cases, so lowercase hex decodes too.
		if (message.length() % 2 != 0) {
			throw new IllegalBlockSizeException("odd hex length");
		}
		byte[] bytes = new byte[message.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(message.charAt(2 * i), 16);
			int lo = Character.digit(message.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalBlockSizeException("not hex");
			}
			// For example, "3F" gives 3*16+15 = 63.
			bytes[i] = (byte) (hi * 16 + lo);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException {
		// The key spec and the IV each take the first 8 bytes, so a key shorter than 8 UTF-8 bytes
		// makes setup throw, and bytes after the eighth are ignored.
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes, 0, 8));
		return cipher;
	}
}
