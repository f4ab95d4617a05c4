/*
 * The SDK's log line, written to the Android log under one tag.
 */
package com.norlaza.util;

import android.util.Log;

public class GALog {

	private static final String TAG = "norlaza";

	public static void print(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
