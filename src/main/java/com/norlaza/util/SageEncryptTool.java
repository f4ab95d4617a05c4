/*
 * The SDK's reversible text encoding: the UTF-8 bytes are mixed with a rolling key and written as
 * lowercase hex, so the result is safe in a URL or an asset file. getEncrypt(setEncrypt(x)) is x.
 * url.data and the float page's id parameter are written with setEncrypt.
 */
package com.norlaza.util;

import java.io.UnsupportedEncodingException;

public class SageEncryptTool {

	private static final byte[] KEY = { 0x53, 0x61, 0x67, 0x65, 0x2d, 0x4e, 0x6c, 0x7a };

	public static String setEncrypt(String text) {
		try {
			byte[] data = text.getBytes("UTF-8");
			StringBuilder out = new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				int b = (data[i] ^ KEY[i % KEY.length] ^ i) & 0xff;
				out.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return out.toString();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Gives "" for text that setEncrypt did not write.
	 */
	public static String getEncrypt(String text) {
		String hex = text.trim();
		if (hex.length() % 2 != 0) {
			return "";
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return "";
			}
			data[i] = (byte) (((hi << 4) | lo) ^ KEY[i % KEY.length] ^ i);
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
