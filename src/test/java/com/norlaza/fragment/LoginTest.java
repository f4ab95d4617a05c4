/*
 * Covers the account login from end to end: the game's login callback, the saved account, password
 * and session, and the closed login screen. It also covers the later quick login with the saved
 * session, the length check on the account that runs before any request, and the server's
 * wrong-password error shown in a dialog.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.util.AccountInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import platform.ApiServer;

public class LoginTest extends SdkTest {

	@Test
	public void accountLoginEndsInTheGamesLoginFinish() {
		ApiServer.Account player = register("player01", "secret1");
		MainActivity game = startGame();
		accountLogin(game, "player01", "secret1");

		// The game hears the uid and token the server issued, plus the account name.
		assertEquals("login " + player.uid + " " + player.token + " player01", events.get(0));
		AccountInfo saved = AccountInfo.getInstance();
		assertEquals("player01", saved.loadLastLoginAcc());
		assertEquals("secret1", saved.loadLastLoginPwd());
		assertEquals(player.session, saved.loadLastSession());
		// The login screen has closed after a successful login.
		assertNull(NorlaZaMainActivity.getInstance());
	}

	@Test
	public void nextLoginLogsInWithTheSavedSession() {
		ApiServer.Account player = register("player02", "secret2");
		MainActivity game = startGame();
		accountLogin(game, "player02", "secret2");
		events.clear();
		// The session is kept before the second login. The quick login must send this one, and
		// afterwards the saved session must equal whatever the account holds then.
		String firstSession = player.session;

		NorlaZaMainActivity login = openLogin(game);
		shown(login, SGAutoLoginFragment.class);
		// Advances the clock two seconds so the auto-login screen's delay passes.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the auto login", () -> !events.isEmpty());

		assertEquals("login " + player.uid + " " + player.token + " player02", events.get(0));
		assertEquals(firstSession, requests("QuicklyLogin").get(0).params.get("session"));
		assertEquals(player.session, AccountInfo.getInstance().loadLastSession());
	}

	@Test
	public void aShortAccountIsRefusedBeforeAnyRequest() {
		// A three-character account fails the check before anything is sent.
		accountLogin(openLogin(startGame()), "abc", "secret1");

		assertEquals("输入账号不能少于6个字符", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("login").isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersError() {
		register("player03", "secret3");
		accountLogin(openLogin(startGame()), "player03", "wrong99");

		// The error dialog appears only after the server replies, and the game hears no login.
		waitUntil("the error", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(events.isEmpty());
		assertTrue(Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString().contains("用户名或者密码错误"));
	}
}
