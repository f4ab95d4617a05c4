/*
 * Plain stand-in for the game shell's SDK_Interface (the host program, not part of this project):
 * what the shell calls on the SDK adapter it loads. The game calls the first seven methods; the
 * rest are QYMainActivity's own events, forwarded.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface SDK_Interface {

	void Login(String json_params);

	void DoInit();

	void Pay(String jsondata);

	void Logout(String json_params);

	String UploadUserData(String json_params);

	void SetUserListener();

	String ExecCmd(String cmd, String json_params);

	void onCreate(Bundle savedInstanceState);

	void onResume();

	void onPause();

	void onStop();

	void onStart();

	void onRestart();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onSaveInstanceState(Bundle outState);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onBackPressed();

	boolean onKeyDown(int keycode, KeyEvent event);

	void onWindowFocusChanged(boolean hasFocus);
}
