package com.norlaza.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlaza.SdkTest;
import com.norlaza.util.AccountInfo;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.junit.Test;

public class AutoLoginRuleTest extends SdkTest {

	@Test
	public void autoLoginNeedsAccountUidAndSessionAndEndsWithALogout() {
		startGame();
		AccountInfo saved = AccountInfo.getInstance();
		saved.saveAccount("", "secret1", "s1", "10001");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "s1", "");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "", "10001");
		assertFalse(SGAutoLoginFragment.isAutoLogin());
		saved.saveAccount("auto01", "secret1", "s1", "10001");
		assertTrue(SGAutoLoginFragment.isAutoLogin());

		SGameUniteSDK.logout();
		assertFalse(SGAutoLoginFragment.isAutoLogin());
	}
}
