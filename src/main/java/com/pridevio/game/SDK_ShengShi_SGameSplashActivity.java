/*
 * A splash screen on BaseSplashActivity. Once the base class calls endOfSplash, it starts
 * QYMainActivity with no transition animation and finishes itself, so pressing Back cannot return
 * to the splash.
 */
package com.pridevio.game;

import android.content.Intent;
import android.os.Bundle;

import com.welvinor.unitesdk.BaseSplashActivity;

public class SDK_ShengShi_SGameSplashActivity extends BaseSplashActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolActivity.Logger("SDK_ShengShi_SGameSplashActivity onCreate");
	}

	@Override
	public void endOfSplash() {
		ToolActivity.Logger("SDK_ShengShi_SGameSplashActivity endOfSplash");
		Intent intent = new Intent(this, QYMainActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
		ToolActivity.Logger("SDK_ShengShi_SGameSplashActivity finish");
	}
}
