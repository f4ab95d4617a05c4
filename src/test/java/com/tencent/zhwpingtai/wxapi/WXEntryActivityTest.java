/*
 * Checks the two WeChat entry activities and WeChatCenter's handling of a cancelled login.
 */
package com.tencent.zhwpingtai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norlaza.SdkTest;
import com.norlaza.center.WeChatCenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WXEntryActivityTest extends SdkTest {

	@Test
	public void eachWeChatEntryHandsItsIntentToWeChatCenterAndFinishesAtOnce() {
		Intent wx = new Intent().putExtra("_wxapi_command_type", 1);
		for (Class<? extends Activity> type : java.util.Arrays.<Class<? extends Activity>> asList(WXEntryActivity.class,
				com.tencent.tmgp.yujianqkys5082.wxapi.WXEntryActivity.class)) {
			// Each activity must finish both when created with the intent and when the intent
			// arrives through onNewIntent on an activity that was only built.
			assertTrue(type.getName(), build(type, wx).isFinishing());
			ActivityController<? extends Activity> running = Robolectric.buildActivity(type);
			running.newIntent(wx);
			assertTrue(type.getName(), running.get().isFinishing());
		}
	}

	@Test
	public void aCancelledWeChatLoginEndsAsAFailure() {
		List<Boolean> results = new ArrayList<Boolean>();
		// Only the callback's ok flag is collected; the message is ignored.
		WeChatCenter.getInstance().login(Robolectric.setupActivity(Activity.class), (ok, msg) -> results.add(ok));
		SendAuth.Resp cancelled = new SendAuth.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// onResp is given the cancel code directly, and the login callback must report false.
		WeChatCenter.getInstance().onResp(cancelled);

		assertEquals("[false]", results.toString());
	}
}
