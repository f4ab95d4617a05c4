/*
 * Plain stand-in for the Kuaishou attribution SDK's TurboAgent (not the real library, no ad
 * service behind it): each call is only logged. lastPay keeps the last amount given to onPay.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

	private static final String TAG = "TurboAgent";

	/** The last amount passed to onPay; -1 until onPay is called. */
	public static int lastPay = -1;

	public static void init(TurboConfig config) {
		String oaid = config.oaidProxy == null ? null : config.oaidProxy.getOAID();
		Log.d(TAG, "init appId=" + config.appId + " appName=" + config.appName + " oaid=" + oaid);
	}

	public static void onAppActive() {
		Log.d(TAG, "onAppActive");
	}

	public static void onPageResume(Activity activity) {
		Log.d(TAG, "onPageResume " + activity);
	}

	public static void onPagePause(Activity activity) {
		Log.d(TAG, "onPagePause " + activity);
	}

	public static void onRegister() {
		Log.d(TAG, "onRegister");
	}

	public static void onPay(int money) {
		lastPay = money;
		Log.d(TAG, "onPay " + money);
	}
}
