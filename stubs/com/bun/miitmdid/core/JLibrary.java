/*
 * Plain stand-in for the MSA OAID SDK's JLibrary (not the real library): InitEntry has nothing to
 * load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

	public static void InitEntry(Context context) {
		Log.d("JLibrary", "InitEntry");
	}
}
