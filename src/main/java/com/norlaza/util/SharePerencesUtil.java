/*
 * SharedPreferences behind the SDK's saved values. The shared instance (getInstance) is set up by
 * SdkUtil.init and holds the device ids; plain instances (new, then init with a file name) serve
 * their own files. loadString gives "" for a missing key.
 */
package com.norlaza.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerencesUtil {

	private static SharePerencesUtil instance;
	private SharedPreferences prefs;

	public static SharePerencesUtil getInstance() {
		if (instance == null) {
			instance = new SharePerencesUtil();
		}
		return instance;
	}

	public void init(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String loadString(String key) {
		return prefs.getString(key, "");
	}

	public void save(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * Writes the values saved so far to disk.
	 */
	public void SaveParams() {
		if (prefs != null) {
			prefs.edit().commit();
		}
	}
}
