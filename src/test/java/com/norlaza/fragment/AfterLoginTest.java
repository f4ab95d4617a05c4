/*
 * Covers what happens after a login: a guest account binding a phone through the need-bind screen,
 * and a login that the server sends to the real-name check. Login, code entry and text reading go
 * through the Steps helpers.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import platform.ApiServer;

public class AfterLoginTest extends Steps {

	@After
	public void noRealName() {
		// The server is shared across tests, so the flag is reset after each one to keep other
		// logins from hitting the real-name check.
		server.realNameRequired = false;
	}

	@Test
	public void guestBindsAPhone() {
		login(startGame(), "yk5f5e10001", "123456");
		NorlaZaSdk.getInstance().showBind();	// nothing in the SDK opens the bind screens: the game would
		NorlaZaMainActivity bind = startedActivity(NorlaZaMainActivity.class);
		// Switches the bind activity that has just started to the need-bind screen.
		NorlaZaMainActivity.showNeedbindView();
		view(shown(bind, GANeedbindFragment.class), "bind").performClick();
		GAYKBindPhoneFragment form = shown(bind, GAYKBindPhoneFragment.class);
		typeCode(form, "13800000007");
		view(form, "greenBtn").performClick();

		// The result screen appears only after the server answers the bind request.
		waitUntil("the result screen", () -> shownFragment(bind) instanceof GAbindresultFragment);
		assertTrue(text(shownFragment(bind), "mytextView").contains("13800000007"));
		assertEquals("13800000007", server.accounts.get("yk5f5e10001").phone);
	}

	@Test
	public void loginOfAnUnverifiedAccountEndsInTheRealNameCheck() {
		server.realNameRequired = true;
		NorlaZaMainActivity login = login(startGame(), "realname01", "secret1");
		GARealNameFragment form = shown(login, GARealNameFragment.class);
		field(form, "phoneView").setText("张三");
		field(form, "codeView").setText("11010119900101123X");
		view(form, "greenBtn").performClick();

		// getInstance returns null once the login screen has closed.
		waitUntil("the login screen to close", () -> NorlaZaMainActivity.getInstance() == null);
		ApiServer.Account player = server.accounts.get("realname01");
		assertEquals("login " + player.uid + " " + player.token + " realname01", events.get(0));
		assertTrue(player.verified);
		assertEquals("张三", player.realName);
		// No further activity start may be recorded after the real-name form is submitted.
		assertNull("a second login screen opened over the real-name screen",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
