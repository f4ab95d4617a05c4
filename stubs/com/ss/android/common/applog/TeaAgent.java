/*
 * Plain stand-in for the Toutiao attribution SDK's TeaAgent (not the real library, no ad service
 * behind it): each call is only logged.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

	private static final String TAG = "TeaAgent";

	public static void init(TeaConfig config) {
		Log.d(TAG, "init aid=" + config.aid + " appName=" + config.appName + " channel=" + config.channel);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void setUserUniqueID(String id) {
		Log.d(TAG, "setUserUniqueID " + id);
	}
}
