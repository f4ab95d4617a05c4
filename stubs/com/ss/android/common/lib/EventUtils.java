/*
 * Plain stand-in for the Toutiao attribution SDK's EventUtils (not the real library, no ad service
 * behind it): each event is only logged. lastRegister and lastPurchase keep the last registration
 * method and the last purchase amount.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

	private static final String TAG = "EventUtils";

	/** The method passed to the last setRegister; null until it is called. */
	public static String lastRegister = null;
	/** The amount passed to the last setPurchase; -1 until it is called. */
	public static int lastPurchase = -1;

	public static void setRegister(String method, boolean isSuccess) {
		lastRegister = method;
		Log.d(TAG, "setRegister " + method + " " + isSuccess);
	}

	public static void setPurchase(String type, String name, String id, int num, String channel,
			String currency, boolean isSuccess, int amount) {
		lastPurchase = amount;
		Log.d(TAG, "setPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
				+ currency + " " + isSuccess + " " + amount);
	}
}
