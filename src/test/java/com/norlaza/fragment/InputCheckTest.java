/*
 * Each test reaches one SDK form by its own route: a select-login button, a static show call, the
 * user centre, or a show call after a guest login. It fills in one wrong field, presses submit,
 * and checks the toast text and that the matching endpoint got no request.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One harmless mistake each screen checks shows its message and sends nothing. */
public class InputCheckTest extends Steps {

	/**
	 * Opens the login screen from the game and taps the select-login button with this id. The
	 * caller asserts which form is shown.
	 */
	private NorlaZaMainActivity selectLogin(String button) {
		NorlaZaMainActivity login = openLogin(startGame());
		view(shown(login, GASelectLoginFragment.class), button).performClick();
		return login;
	}

	/**
	 * The toast text must match exactly.
	 */
	private static void refused(Fragment screen, String button, String toast, String endpoint) throws InterruptedException {
		view(screen, button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		Thread.sleep(100);	// a request would have reached the server by now
		assertTrue(requests(endpoint).isEmpty());
	}

	@Test
	public void registerRefusesAShortAccount() throws Exception {
		GARegisterFragment form = shown(selectLogin("quick_register"), GARegisterFragment.class);
		field(form, "userView").setText("yk123");
		// Five characters, one fewer than the six required.
		refused(form, "greenBtn", "账号不能小于6位", "register");
	}

	@Test
	public void phoneLoginRefusesAShortPhone() throws Exception {
		GAPhoneLoginFragment form = shown(selectLogin("phone_login"), GAPhoneLoginFragment.class);
		// Seven digits where eleven are required. The code field is filled so only the phone is
		// wrong.
		field(form, "phoneView").setText("1380000");
		field(form, "codeView").setText("1234");
		refused(form, "greenBtn", "请输入11位手机号码", "LoginByPhone");
	}

	@Test
	public void phoneRegisterRefusesAShortPassword() throws Exception {
		NorlaZaMainActivity login = openLogin(startGame());
		// A static call replaces the login screen with the phone-register form, with no button in
		// between.
		NorlaZaMainActivity.showQuickRegisterView();
		GAQuickRegisterFragment form = shown(login, GAQuickRegisterFragment.class);
		field(form, "phoneView").setText("13800000011");
		field(form, "codeView").setText("1234");
		// Five characters, one short of six, while the phone number and code are valid.
		field(form, "pwdView").setText("12345");
		refused(form, "greenBtn", "输入密码不能少于6个字符", "LoginBySafe");
	}

	@Test
	public void forgetPasswordRefusesANumberThatIsNoPhone() throws Exception {
		NorlaZaMainActivity login = selectLogin("user_login");
		view(shown(login, GALoginFragment.class), "forget_password").performClick();
		GAForgetPasswordFragment form = shown(login, GAForgetPasswordFragment.class);
		// Eight digits, so the number cannot be a phone.
		field(form, "phoneView").setText("12345678");
		field(form, "codeView").setText("1234");
		field(form, "pwdView").setText("newpass1");
		refused(form, "greenBtn", "使用手机号码作为账号", "resetpasswd");
	}

	@Test
	public void passwordChangeRefusesADifferentConfirmation() throws Exception {
		startGame();
		NorlaZaSdk.getInstance().showUserCenter();
		NorlaZaMainActivity centre = startedActivity(NorlaZaMainActivity.class);
		view(shown(centre, GAUserCenterFragment.class), "modify").performClick();
		GAResetPasswordFragment form = shown(centre, GAResetPasswordFragment.class);
		field(form, "pwdView").setText("oldpass1");
		field(form, "newpwdView").setText("newpass1");
		// Differs from the new password only in its last character.
		field(form, "confirmpwdView").setText("newpass2");
		refused(form, "confirm", "两次密码输入不一致", "updatepasswd");
	}

	@Test
	public void bindPhoneRefusesAShortCode() throws Exception {
		login(startGame(), "yk5f5e10011", "123456");
		// The static call comes before showBind starts the activity, and the new activity must
		// open on the phone-bind form.
		NorlaZaMainActivity.showYKBindPhoneView();
		NorlaZaSdk.getInstance().showBind();
		GAYKBindPhoneFragment form = shown(startedActivity(NorlaZaMainActivity.class), GAYKBindPhoneFragment.class);
		field(form, "phoneView").setText("13800000017");
		// Two digits where four are required.
		field(form, "codeView").setText("12");
		refused(form, "greenBtn", "请输入4位验证码", "bindacc");
	}

	@Test
	public void realNameRefusesAShortIdNumber() throws Exception {
		startGame();
		NorlaZaSdk.getInstance().showRealName();
		GARealNameFragment form = shown(startedActivity(NorlaZaMainActivity.class), GARealNameFragment.class);
		field(form, "phoneView").setText("张三");
		// One character short of eighteen.
		field(form, "codeView").setText("11010119900101123");
		refused(form, "greenBtn", "请输入18位身份证号码", "IdentityVerification");
	}
}
