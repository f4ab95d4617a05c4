/*
 * Plain stand-in for the Toutiao attribution SDK's configuration (not the real library): holds what
 * TeaConfigBuilder was given.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {

	Context context;
	String appName;
	String channel;
	int aid;

	TeaConfig() {
	}
}
