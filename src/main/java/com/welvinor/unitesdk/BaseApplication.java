/*
 * Application entry that runs the unite SDK's process-wide setup before the framework's own
 * onCreate finishes.
 */
package com.welvinor.unitesdk;

import android.app.Application;

import com.norlaza.util.GALog;

public  class BaseApplication extends Application {

	public void onCreate() {
		GALog.print("++++++++++++++http++++++++= come in here 20200407 aoid");
		SGameUniteSDK.applicationInit(this);
		super.onCreate();		
	}
}
