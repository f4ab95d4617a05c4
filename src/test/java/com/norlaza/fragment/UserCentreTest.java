/*
 * Opens the user centre after a login, as the game would, and checks two of its actions. A
 * password change must reach the server's account record and bring the user centre back with a
 * toast. Logout must send the game a logout event, empty the saved session, remove the float
 * button and leave the login screen ready to start again.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlaza.demo.MainActivity;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCentreTest extends Steps {

	/** No screen or menu of the SDK calls showUserCenter: the game would. */
	private static NorlaZaMainActivity userCentre() {
		NorlaZaSdk.getInstance().showUserCenter();
		return startedActivity(NorlaZaMainActivity.class);
	}

	@Test
	public void passwordChangeReachesTheServer() {
		login(startGame(), "centre01", "oldpass1");
		NorlaZaMainActivity centre = userCentre();
		view(shown(centre, GAUserCenterFragment.class), "modify").performClick();
		GAResetPasswordFragment form = shown(centre, GAResetPasswordFragment.class);
		field(form, "pwdView").setText("oldpass1");
		field(form, "newpwdView").setText("newpass1");
		field(form, "confirmpwdView").setText("newpass1");
		view(form, "confirm").performClick();

		waitUntil("the user centre again", () -> shownFragment(centre) instanceof GAUserCenterFragment);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server's record holds the MD5 of the password, so it is compared with md5 of the new
		// one.
		assertEquals(MD5Util.md5("newpass1"), server.accounts.get("centre01").passwd);
	}

	@Test
	public void logoutTellsTheGameAndForgetsTheSession() {
		MainActivity game = startGame();
		login(game, "centre02", "secret2");
		view(shown(userCentre(), GAUserCenterFragment.class), "logout").performClick();

		// Index 1, because the login produced events[0] and the logout is the second event.
		assertEquals("logout", events.get(1));
		assertEquals("", AccountInfo.getInstance().loadLastSession());
		assertNull(floatButton(game));
		shown(openLogin(game), GASelectLoginFragment.class);
	}
}
