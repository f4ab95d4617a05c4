/*
 * Plain stand-in for the Kuaishou attribution SDK's configuration (not the real library): holds
 * what the builder was given.
 */
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Holds what TurboConfigBuilder sets; build returns the builder's own instance, so later setter
 * calls still change it.
 */
public class TurboConfig {

	Context context;
	String appId;
	String appName;
	OAIDProxy oaidProxy;
	boolean enableDebug;

	private TurboConfig() {
	}

	public static class TurboConfigBuilder {

		private TurboConfig config = new TurboConfig();

		public static TurboConfigBuilder create(Context context) {
			TurboConfigBuilder builder = new TurboConfigBuilder();
			builder.config.context = context;
			return builder;
		}

		public TurboConfigBuilder setAppId(String appId) {
			config.appId = appId;
			return this;
		}

		public TurboConfigBuilder setAppName(String appName) {
			config.appName = appName;
			return this;
		}

		public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
			config.oaidProxy = proxy;
			return this;
		}

		public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
			config.enableDebug = enableDebug;
			return this;
		}

		public TurboConfig build() {
			return config;
		}
	}
}
