package com.norlaza.fragment;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.loginsdk.NorlaZaMainActivity;

/** What a player does on several screens. */
abstract class Steps extends SdkTest {

	/** Registers the account on the server, then logs in with it on the account login screen. */
	protected NorlaZaMainActivity login(MainActivity game, String account, String password) {
		register(account, password);
		return accountLogin(game, account, password);
	}

	/** Types the phone, taps the code button beside the code field and types the code the phone got. */
	protected static void typeCode(Fragment screen, String phone) {
		server.smsCodes.remove(phone);
		field(screen, "phoneView").setText(phone);
		((ViewGroup) view(screen, "codeView").findViewWithTag("layout")).getChildAt(1).performClick();
		waitUntil("the SMS code", () -> server.smsCodes.containsKey(phone));
		field(screen, "codeView").setText(server.smsCodes.get(phone));
	}

	protected static String text(Fragment screen, String id) {
		return ((TextView) view(screen, id)).getText().toString();
	}
}
