/*
 * Checks DES.Encrypt and DES.Decrypt with UrlAddr.KeyStr: the output is uppercase hex in whole
 * 8-byte blocks and decrypts back to the input, while a different key or input that is not hex
 * blocks throws.
 */
package com.fenvatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;

/** The cipher that login, register and change password always go through. */
public class DESTest {

	@Test
	public void roundTripGivesHexSafeForUrls() throws Exception {
		String plain = "{\"username\":\"测试\",\"password\":\"123456\"}";
		String cipher = DES.Encrypt(plain, UrlAddr.KeyStr);
		assertTrue(cipher.matches("[0-9A-F]+"));
		// Each 8-byte block is written as 16 hex digits.
		assertEquals(0, cipher.length() % 16);
		assertEquals(plain, DES.Decrypt(cipher, UrlAddr.KeyStr));
	}

	@Test
	public void wrongKeyOrDamagedTextIsRejected() throws Exception {
		String cipher = DES.Encrypt("hello", "YOUR_KEY");
		try {
			DES.Decrypt(cipher, "CHANGEME");
			fail();
		} catch (BadPaddingException e) {
		}
		try {
			// Input that is not whole hex blocks fails with IllegalBlockSizeException, not
			// BadPaddingException.
			DES.Decrypt("{\"data\":[]}", "CHANGEME");
			fail();
		} catch (IllegalBlockSizeException e) {
		}
	}
}
