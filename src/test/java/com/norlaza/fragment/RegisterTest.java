/*
 * Covers the two registration routes from the choose-login screen. Quick register fills in a
 * generated account and password. The test reads them from the form, checks them on the request
 * the server recorded and on the success screen, then enters the game. Phone register takes a
 * phone, its SMS code and a chosen password, and ends in the auto login screen.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.util.MD5Util;

import java.time.Duration;

import org.junit.Test;

import platform.ApiServer;

public class RegisterTest extends Steps {

	@Test
	public void quickRegisterShowsTheNewAccountThenLogsIn() {
		NorlaZaMainActivity login = openLogin(startGame());
		view(shown(login, GASelectLoginFragment.class), "quick_register").performClick();
		GARegisterFragment form = shown(login, GARegisterFragment.class);
		String account = field(form, "userView").getText().toString();
		String password = field(form, "pwdView").getText().toString();
		// The generated name is "yk" plus 6 to 14 lowercase hex digits, and the password is six
		// decimal digits. Each assertion's message is the value itself, so a failure shows it.
		assertTrue(account, account.matches("yk[0-9a-f]{6,14}"));
		assertTrue(password, password.matches("[0-9]{6}"));
		view(form, "greenBtn").performClick();

		waitUntil("the success screen", () -> shownFragment(login) instanceof GARegisterSuccessFragment);
		ApiServer.Request sent = requests("register").get(0);
		assertEquals(password, sent.params.get("qlpw"));
		// The password must arrive as the qlpw parameter while the recorded query stays null, so
		// it never appears in the URL.
		assertNull("the password went in the URL", sent.query);
		Fragment done = shownFragment(login);
		assertEquals("账号：" + account, text(done, "account"));
		assertEquals("密码：" + password, text(done, "password"));
		view(done, "enter").performClick();
		waitUntil("the login", () -> !events.isEmpty());
		ApiServer.Account player = server.accounts.get(account);
		assertEquals("login " + player.uid + " " + player.token + " " + account, events.get(0));
	}

	@Test
	public void phoneRegisterLogsInWithTheNewPassword() {
		NorlaZaMainActivity login = openLogin(startGame());
		view(shown(login, GASelectLoginFragment.class), "phone_login").performClick();
		view(shown(login, GAPhoneLoginFragment.class), "quick_register").performClick();
		GAQuickRegisterFragment form = shown(login, GAQuickRegisterFragment.class);
		typeCode(form, "13800000003");
		field(form, "pwdView").setText("phone123");
		view(form, "greenBtn").performClick();

		waitUntil("the auto login screen", () -> shownFragment(login) instanceof SGAutoLoginFragment);
		// The main looper is run two seconds forward for the auto login screen's delayed step
		// before the login event is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the login", () -> !events.isEmpty());
		ApiServer.Account player = server.accounts.get("13800000003");
		assertEquals(MD5Util.md5("phone123"), player.passwd);
		assertEquals("login " + player.uid + " " + player.token + " 13800000003", events.get(0));
	}
}
