/*
 * Plain stand-in for the game shell's main activity (the host program, not part of this project).
 * onCreate creates the SDK adapter named by the meta-data sdk_interface_class (default
 * SDK_ShengShi_New) and keeps it in sdk; the game would call DoInit, Login, Pay, UploadUserData and
 * Logout on it. Every activity event is forwarded to it. DoCallBack, which the adapter answers
 * through, only logs and keeps each call in callbacks as {event, "true"/"false", payload}.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class QYMainActivity extends Activity {

	public static Activity mActivity;
	public static Context mContext;
	public static QYMainActivity mQYMainActivity;
	public static SDK_Interface sdk;

	public List<String[]> callbacks = new ArrayList<String[]>();

	public void DoCallBack(String event, boolean ok, String payload) {
		ToolActivity.Logger("DoCallBack " + event + " " + ok + " " + payload);
		callbacks.add(new String[] { event, String.valueOf(ok), payload });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		mQYMainActivity = this;
		setContentView(new FrameLayout(this));

		String name = ToolActivity.GetAppConfig(this, "sdk_interface_class", "com.pridevio.game.SDK_ShengShi_New");
		try {
			sdk = (SDK_Interface) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + name, e);
		}
		sdk.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		sdk.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdk.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		sdk.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Left to the adapter alone: the game ends through the SDK's exit prompt, not through Back.
	 */
	@Override
	public void onBackPressed() {
		sdk.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return sdk.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		sdk.onWindowFocusChanged(hasFocus);
	}
}
