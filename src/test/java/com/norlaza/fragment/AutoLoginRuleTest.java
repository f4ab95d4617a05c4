/*
 * Pins down when the select-login screen's auto login applies, and checks that logout turns it
 * off. The second test checks that closing the plain auto-login screen before its delay runs out
 * sends no login request.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlaza.SdkTest;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.time.Duration;

import org.junit.Test;

public class AutoLoginRuleTest extends SdkTest {

	@Test
	public void autoLoginNeedsAccountUidAndSessionAndEndsWithALogout() {
		startGame();
		AccountInfo saved = AccountInfo.getInstance();
		// Each of the first three saves leaves one value blank: the account, the fourth value,
		// then the third. Any one blank turns auto login off.
		saved.saveAccount("", "secret1", "s1", "10001");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "s1", "");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "", "10001");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "s1", "10001");
		assertTrue(SGAutoLoginFragment.isAutoLogin());

		// The game-side logout clears what auto login needs.
		SGameUniteSDK.logout();
		assertFalse(SGAutoLoginFragment.isAutoLogin());
	}

	@Test
	public void anAutoLoginScreenClosedWithinItsThreeSecondsLogsNoOneIn() throws InterruptedException {
		NorlaZaMainActivity login = openLogin(startGame());
		// The guest credentials are set before the screen is shown. The login activity then
		// finishes straight away.
		GAAutoLoginFragment.doykLogin("yk_auto02", "123456");
		login.getSupportFragmentManager().beginTransaction()
				.replace(SdkUtil.getInstance().getRes().id("activity_main_container"), new GAAutoLoginFragment()).commitNow();
		login.finish();
		idle();
		// Advances the clock past the three-second delay so a pending login would run. The sleep
		// gives such a request's thread time to reach the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Thread.sleep(300);

		assertTrue(requests("login").isEmpty());
	}
}
