/*
 * Plain stand-in for the Toutiao attribution SDK's configuration builder (not the real library).
 */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {

	private TeaConfig config = new TeaConfig();

	public static TeaConfigBuilder create(Context context) {
		TeaConfigBuilder builder = new TeaConfigBuilder();
		builder.config.context = context;
		return builder;
	}

	public TeaConfigBuilder setAppName(String appName) {
		config.appName = appName;
		return this;
	}

	public TeaConfigBuilder setChannel(String channel) {
		config.channel = channel;
		return this;
	}

	public TeaConfigBuilder setAid(int aid) {
		config.aid = aid;
		return this;
	}

	public TeaConfig createTeaConfig() {
		return config;
	}
}
