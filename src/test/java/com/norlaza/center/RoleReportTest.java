/*
 * Checks the role reports the SDK sends for a logged-in player. The first test covers the level
 * report from the demo game's test button and recomputes its signature here. The second covers the
 * role-register, role-login and gift-code reports made through NorlaZaSdk. Each test registers its
 * own account on the server, then logs in through the account-login screens.
 */
package com.norlaza.center;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.tencent.zhwpingtai.R;

import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;

import platform.ApiServer;

public class RoleReportTest extends SdkTest {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes, two digits per byte, so always 32 characters.
	 */
	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void theGamesTestButtonReportsTheRoleLevelSignedWithTheAppKey() throws Exception {
		ApiServer.Account player = register("role01", "secret1");
		MainActivity game = startGame();
		accountLogin(game, "role01", "secret1");
		((EditText) game.findViewById(R.id.ime)).setText("35");
		game.findViewById(R.id.test).performClick();
		// The report is sent off the main thread, so the test polls the server's request log.
		waitUntil("the role level", () -> !requests("RoleLevel").isEmpty());

		Map<String, String> p = requests("RoleLevel").get(0).params;
		assertEquals("35", p.get("level"));
		assertEquals("1", p.get("server_id"));
		assertEquals(player.uid, p.get("uid"));
		StringBuilder signed = new StringBuilder();
		// The signed string is the parameter values in alphabetical key order, joined with no
		// separator. It is hashed, the app key is appended to that hash, and the result is hashed
		// again.
		for (String key : new String[] { "appid", "channel_id", "level", "server_id", "timestamp", "uid" }) {
			signed.append(p.get(key));
		}
		assertEquals(md5(md5(signed.toString()) + APP_KEY), p.get("sign"));
	}

	@Test
	public void roleRegistLoginAndGiftCodeReportTheRole() {
		ApiServer.Account player = register("role02", "secret1");
		accountLogin(startGame(), "role02", "secret1");
		NorlaZaSdk.getInstance().roleRegist("r7", "剑客");
		NorlaZaSdk.getInstance().roleLogin("r7", "剑客");
		NorlaZaSdk.getInstance().bindGiftCode("r7", "剑客", "GIFT88");
		// The three reports may arrive in any order, so the test waits only for the total to reach
		// three.
		waitUntil("the reports", () -> requests("roleRegist").size() + requests("roleLogin").size() + requests("gsBind").size() == 3);

		// The role register and role login reports must carry the same role and the same account
		// fields.
		for (String endpoint : new String[] { "roleRegist", "roleLogin" }) {
			Map<String, String> p = requests(endpoint).get(0).params;
			assertEquals("r7", p.get("role_id"));
			assertEquals("剑客", p.get("role_name"));
			assertEquals("role02", p.get("account"));
			assertEquals(player.uid, p.get("account_id"));
		}
		Map<String, String> bind = requests("gsBind").get(0).params;
		assertEquals("r7", bind.get("role_id"));
		assertEquals("剑客", bind.get("role_name"));
		assertEquals("GIFT88", bind.get("gift_code"));
	}
}
