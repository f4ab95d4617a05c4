package com.tencent.zhwpingtai;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
