/*
 * Tests the game shell QYMainActivity and the adapters it calls through its static sdk field. Each
 * shell call is answered by a DoCallBack, kept in the shell's callbacks list as event, ok and
 * payload strings, which last joins for the checks. Login, payment and role data then go on to the
 * platform server, as in the SDK tests.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlaza.SdkTest;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.welvinor.loginsdk.InfoActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.ApiServer;

public class GameShellTest extends SdkTest {

	/**
	 * org.json accepts the single quotes. The error test renames ActorVip to show that a missing
	 * key is refused.
	 */
	private static final String PAY = "{'Amount':6,'Count':'1','ItemName':'60元宝','Ratio':10,'CustomParam':'ext1',"
			+ "'ActorID':'actor1','SID':'s1','ActorLevel':'12','ActorVip':'2'}";

	/** UploadUserData's JSON as SDK_ShengShi_SGame and SDK_ShengShi_GreenSage read it. */
	private static final String ROLE = "{'roleId':'r7','roleName':'法师','roleLevel':'33','zoneId':'z9','zoneName':'九区',"
			+ "'createTime':'1600000000'}";

	/** The game shell's last DoCallBack as "event ok payload". */
	private static String last(QYMainActivity shell) {
		return String.join(" ", shell.callbacks.get(shell.callbacks.size() - 1));
	}

	/**
	 * Opens the SDK login through the shell, then logs in on the login activity it started, using
	 * SdkTest's accountLogin.
	 */
	private static void accountLogin(String account, String password) {
		QYMainActivity.sdk.Login("");
		accountLogin(startedActivity(NorlaZaMainActivity.class), account, password);
	}

	@Test
	public void theShellInitsLogsInPaysReportsTheRoleAndLogsOut() throws Exception {
		ApiServer.Account player = register("shell01", "secret1");
		QYMainActivity shell = build(QYMainActivity.class, null);
		QYMainActivity.sdk.DoInit();
		// The payload is empty, so the joined string ends in a space.
		assertEquals("DoInit true ", last(shell));

		accountLogin("shell01", "secret1");
		waitUntil("the login", () -> last(shell).startsWith("LoginCallback"));
		assertTrue(last(shell), last(shell).startsWith("LoginCallback true "));
		// callbacks[1] is the login callback after DoInit's. Its payload is JSON holding uid,
		// token and account.
		JSONObject login = new JSONObject(shell.callbacks.get(1)[2]);
		assertEquals(player.uid, login.getString("uid"));
		assertEquals(player.token, login.getString("token"));
		assertEquals("shell01", login.getString("account"));

		QYMainActivity.sdk.Pay(PAY);
		waitUntil("the payment", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The shell's Pay sends the logged-in uid as account and ActorID as role_id to getType.
		assertEquals(player.uid, requests("getType").get(0).params.get("account"));
		assertEquals("actor1", requests("getType").get(0).params.get("role_id"));
		startedActivity(InfoActivity.class);

		QYMainActivity.sdk.UploadUserData("{'ActorID':'actor1','ActorName':'勇者','ActorLevel':'15','zoneId':'z3',"
				+ "'ServerName':'三区','RoleCreateTime':'1600000000'}");
		waitUntil("the role report", () -> !requests("RoleLevel").isEmpty());
		assertEquals("15", requests("RoleLevel").get(0).params.get("level"));
		assertEquals("z3", requests("RoleLevel").get(0).params.get("server_id"));
		assertEquals(player.uid, requests("RoleLevel").get(0).params.get("uid"));

		QYMainActivity.sdk.Logout("");
		// Logout answers at once, with no wait, and an empty JSON object as payload.
		assertEquals("LogoutCallBack true {}", last(shell));
	}

	@Test
	public void aPayJsonWithoutAKeyIsAnErrorAndBackAsksToExit() {
		QYMainActivity shell = build(QYMainActivity.class, null);
		QYMainActivity.sdk.Pay(PAY.replace("'ActorVip':'2'", "'Vip':'2'"));
		// The error callback names the missing key.
		assertTrue(last(shell), last(shell).startsWith("Error false ") && last(shell).contains("ActorVip"));
		assertTrue(requests("getType").isEmpty());

		// Back asks with a dialog instead of closing the shell.
		shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertNotNull(exit.findViewById(SdkUtil.getInstance().getRes().id("tv_alert_dialog_yes")));
		assertFalse(shell.isFinishing());
	}

	/** The manifest fixes SDK_ShengShi_New in the shell: this adapter is called beside it. */
	@Test
	public void theSGameAdapterReportsTheRoleFromItsOwnKeys() {
		build(QYMainActivity.class, null);
		new SDK_ShengShi_SGame().UploadUserData(ROLE);
		assertRoleReported();
	}

	@Test
	public void theGreenSageAdapterReportsTheRoleFromItsOwnKeys() {
		build(QYMainActivity.class, null);
		new SDK_ShengShi_GreenSage().UploadUserData(ROLE);
		assertRoleReported();
	}

	private static void assertRoleReported() {
		// Reporting the role sends nothing back to the shell, so its callbacks stay empty. The
		// server gets the level and zone from the ROLE keys.
		assertTrue(QYMainActivity.mQYMainActivity.callbacks.isEmpty());
		waitUntil("the role report", () -> !requests("RoleLevel").isEmpty());
		assertEquals("33", requests("RoleLevel").get(0).params.get("level"));
		assertEquals("z9", requests("RoleLevel").get(0).params.get("server_id"));
	}

	@Test
	public void theSplashEndsInTheGameShell() {
		SDK_ShengShi_New_SplashActivity splash = build(SDK_ShengShi_New_SplashActivity.class, null);
		// The splash finishes after a delay. Two seconds of the main looper are run, then
		// QYMainActivity must be the started screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(splash.isFinishing());
		startedActivity(QYMainActivity.class);
	}
}
