/*
 * Plain stand-in for the game shell's ToolActivity helpers (the host program, not part of this
 * project): manifest meta-data lookup and logging.
 */
package com.pridevio.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ToolActivity {

	/**
	 * The <application> meta-data value for key as a string (a number is turned into its text),
	 * or defaultValue when the key is absent.
	 */
	public static String GetAppConfig(Context context, String key, String defaultValue) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
				return String.valueOf(appInfo.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static void Logger(String msg) {
		Log.d("ToolActivity", msg);
	}
}
