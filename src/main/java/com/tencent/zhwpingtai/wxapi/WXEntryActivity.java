/*
 * Handles WeChat wake-up intents in a full-screen activity with no title bar that shows nothing
 * itself. It hands itself, or any later intent, to the WeChatCenter singleton and then finishes at
 * once.
 */
package com.tencent.zhwpingtai.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norlaza.center.WeChatCenter;

@SuppressLint("NewApi")
public class WXEntryActivity extends Activity {
	private String wx_card_list;
	private String messageExt;
	private String platformId;
	private final static String TAG = WXEntryActivity.class.getName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flag and the no-title feature are set before super.onCreate, because a window
		// feature must be requested before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WeChatCenter.getInstance().onCreate(this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 微信唤醒调用
		WeChatCenter.getInstance().onNewIntent(intent);
		finish();
	}
}
