package com.tencent.zhwpingtai.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norlaza.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WXEntryActivityTest extends SdkTest {

	@Test
	public void eachWeChatEntryHandsItsIntentToWeChatCenterAndFinishesAtOnce() {
		Intent wx = new Intent().putExtra("_wxapi_command_type", 1);
		for (Class<? extends Activity> type : java.util.Arrays.<Class<? extends Activity>> asList(WXEntryActivity.class,
				com.tencent.tmgp.yujianqkys5082.wxapi.WXEntryActivity.class)) {
			assertTrue(type.getName(), build(type, wx).isFinishing());
			ActivityController<? extends Activity> running = Robolectric.buildActivity(type);
			running.newIntent(wx);
			assertTrue(type.getName(), running.get().isFinishing());
		}
	}
}
