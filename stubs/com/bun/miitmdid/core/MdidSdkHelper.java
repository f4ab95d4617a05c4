/*
 * Plain stand-in for the MSA OAID SDK's MdidSdkHelper (not the real library). This device has no
 * OAID provider, so InitSdk tells the listener at once that OAID is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

	/**
	 * Returns -1: no OAID provider. The caller ignores the value.
	 */
	public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
		Log.d("MdidSdkHelper", "InitSdk: no OAID provider");
		listener.OnSupport(false, null);
		return -1;
	}
}
