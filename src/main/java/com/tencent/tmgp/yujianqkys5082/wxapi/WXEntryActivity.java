/*
 * Receives WeChat callbacks by handing each launching or new intent to the shared WeChatCenter
 * instance and then finishing at once, so the activity never shows content of its own.
 */
package com.tencent.tmgp.yujianqkys5082.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norlaza.center.WeChatCenter;

@SuppressLint("NewApi")
public class WXEntryActivity extends Activity {
	
	 private static final String TAG = WXEntryActivity.class.getName();
	    private String wx_card_list;
	    private String messageExt;
	    private String platformId;
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // requestWindowFeature must run before any content is set, so it stays ahead of
	        // super.onCreate.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);

	        // The activity itself is passed in, so WeChatCenter can read the launching intent
	        // before finish() closes it.
	        WeChatCenter.getInstance().onCreate(WXEntryActivity.this);
	        finish();
	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);

	        // Runs when an existing instance receives an intent instead of being recreated.
	        WeChatCenter.getInstance().onNewIntent(intent);
	        finish();
	    }


}
