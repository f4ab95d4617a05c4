/*
 * Input checks of the login screens.
 */
package com.norlaza.util;

public class CheckString {

	public static boolean isNumber(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * Eleven digits.
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && str.matches("[0-9]{11}");
	}

	/**
	 * Letters, digits and underscores only.
	 */
	public static boolean isAccount(String str) {
		return str != null && str.matches("[A-Za-z0-9_]+");
	}
}
