/*
 * Drives the phone screens through Robolectric as a player would. Each test taps views by id,
 * types a phone number and the SMS code the test server recorded for it, then waits for the game's
 * login event. The first test logs in with phone and code and checks that the phone is saved as
 * the last login. The second creates a password account on the server with direct HTTP calls,
 * resets its password on the forgotten-password screen and checks the auto login that follows.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.time.Duration;

import org.junit.Test;

import platform.ApiServer;

public class PhoneLoginTest extends Steps {

	@Test
	public void phoneAndCodeLogIn() {
		NorlaZaMainActivity login = openLogin(startGame());
		view(shown(login, GASelectLoginFragment.class), "phone_login").performClick();
		GAPhoneLoginFragment form = shown(login, GAPhoneLoginFragment.class);
		typeCode(form, "13800000002");
		view(form, "greenBtn").performClick();

		waitUntil("the login", () -> !events.isEmpty());
		ApiServer.Account player = server.accounts.get("13800000002");
		// A login event holds "login", the server's uid and token, then the account name. For a
		// phone login that name is the phone number itself.
		assertEquals("login " + player.uid + " " + player.token + " 13800000002", events.get(0));
		assertEquals("13800000002", AccountInfo.getInstance().loadLastLoginPhone());
	}

	@Test
	public void forgottenPasswordIsResetByCodeThenLogsIn() {
		String api = SGameUniteSDK.getApiUrl() + APP_ID + "/";
		Http_Client.httpClientGet(api + "Code?to=13800000004");	// registered by phone on another device
		Http_Client.httpClientGet(api + "LoginBySafe?phone=13800000004&passwd=" + MD5Util.md5("oldpass1")
				+ "&code=" + server.smsCodes.get("13800000004"));
		NorlaZaMainActivity login = openLogin(startGame());
		view(shown(login, GASelectLoginFragment.class), "user_login").performClick();
		view(shown(login, GALoginFragment.class), "forget_password").performClick();
		GAForgetPasswordFragment form = shown(login, GAForgetPasswordFragment.class);
		typeCode(form, "13800000004");
		field(form, "pwdView").setText("newpass1");
		view(form, "greenBtn").performClick();

		waitUntil("the auto login screen", () -> shownFragment(login) instanceof SGAutoLoginFragment);
		// Runs two seconds of the main looper's delayed tasks so the auto login screen can go on
		// to log in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the login", () -> !events.isEmpty());
		ApiServer.Account player = server.accounts.get("13800000004");
		assertEquals(MD5Util.md5("newpass1"), player.passwd);
		assertEquals("login " + player.uid + " " + player.token + " 13800000004", events.get(0));
	}
}
