/*
 * A splash screen built on BaseSplashActivity. When the base class calls endOfSplash, it starts
 * QYMainActivity with the transition animation turned off and finishes itself, so Back cannot
 * return to the splash.
 */
package com.pridevio.game;

import android.content.Intent;
import android.os.Bundle;

import com.welvinor.unitesdk.BaseSplashActivity;

public class SDK_ShengShi_GreenSageSplashActivity extends BaseSplashActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity onCreate");
	}

	@Override
	public void endOfSplash() {
		ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity endOfSplash");
		Intent intent = new Intent(this, QYMainActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);

		finish();
		ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity finish");
	}
}
