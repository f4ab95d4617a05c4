/*
 * A splash activity on BaseSplashActivity. When endOfSplash is called, it opens QYMainActivity
 * without a transition animation and finishes itself, so the splash is no longer on the back
 * stack.
 */
package com.pridevio.game;

import android.content.Intent;
import android.os.Bundle;

import com.welvinor.unitesdk.BaseSplashActivity;

public class SDK_ShengShi_New_SplashActivity extends BaseSplashActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolActivity.Logger("SDK_ShengShi_New_SplashActivity onCreate");
	}

	@Override
	public void endOfSplash() {
		ToolActivity.Logger("SDK_ShengShi_New_SplashActivity endOfSplash");
		Intent intent = new Intent(this, QYMainActivity.class);
		startActivity(intent);
		overridePendingTransition(0, 0);

		finish();
		ToolActivity.Logger("SDK_ShengShi_New_SplashActivity finish");
	}
}
