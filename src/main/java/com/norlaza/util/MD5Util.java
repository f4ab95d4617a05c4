/*
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits; the request signs and the password
 * hashes sent to the server rest on it.
 */
package com.norlaza.util;

import java.security.MessageDigest;

public class MD5Util {

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
