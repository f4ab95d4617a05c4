package com.norlaza.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.tencent.zhwpingtai.R;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platform.ApiServer;

public class SessionTest extends SdkTest {

	private static WebView webView(NorlaZaWebActivity page) {
		return (WebView) page.findViewById(SdkUtil.getInstance().getRes().id("webView"));
	}

	@Test
	public void theGamesLogoutButtonLogsOutAndClearsTheSession() {
		register("quit01", "secret1");
		MainActivity game = startGame();
		accountLogin(game, "quit01", "secret1");
		game.findViewById(R.id.logout).performClick();

		// The last event is read, since the login put its own event first.
		assertEquals("logout", events.get(events.size() - 1));
		assertEquals("", AccountInfo.getInstance().loadLastSession());
		assertNull(floatButton(game));
	}

	@Test
	public void theAccountPagesLogoutLinkLogsOutAndClosesThePage() {
		register("quit02", "secret1");
		accountLogin(startGame(), "quit02", "secret1");
		NorlaZaWebActivity.startWebActivity(RuntimeEnvironment.getApplication(), NorlaZaWebActivity.TYPE.ACCOUNT);
		NorlaZaWebActivity page = startedActivity(NorlaZaWebActivity.class);
		WebView web = webView(page);

		// A true result from shouldOverrideUrlLoading means the client handled the link instead of
		// loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "norlaza://Logout"));
		assertEquals("logout", events.get(events.size() - 1));
		assertEquals("", AccountInfo.getInstance().loadLastSession());
		assertTrue(page.isFinishing());
	}

	@Test
	public void theFloatButtonFollowsTheGamesLifecycleAndItsMenuOpensThePages() {
		ApiServer.Account player = register("float01", "secret1");
		// The activity is built by hand rather than with startGame, so the test holds its
		// controller and can pause and resume it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		SGameUniteSDK.init(main, APP_ID, APP_KEY, game);
		accountLogin(main, "float01", "secret1");
		assertNotNull(floatButton(main));
		controller.pause();
		assertNull(floatButton(main));
		controller.resume();
		assertNotNull(floatButton(main));

		// Menu children 0 and 1 open these two pages, each with the player's uid in the URL; child
		// 2 is logout.
		String[] pages = { "user/index.html?", "user/customer-center.html?" };
		for (int i = 0; i < pages.length; i++) {
			floatButton(main).performClick();
			((ViewGroup) main.findViewById(SdkUtil.getInstance().getRes().id("xuanfuchuang"))).getChildAt(i).performClick();
			String url = shadowOf(webView(startedActivity(NorlaZaWebActivity.class))).getLastLoadedUrl();
			assertTrue(url, url.startsWith(SGameUniteSDK.getApiUrl() + pages[i]));
			assertTrue(url, url.contains("uid=" + player.uid));
		}
		floatButton(main).performClick();
		((ViewGroup) main.findViewById(SdkUtil.getInstance().getRes().id("xuanfuchuang"))).getChildAt(2).performClick();
		assertEquals("logout", events.get(events.size() - 1));
		assertNull(floatButton(main));
	}

	@Test
	public void aLoginFromAnotherDeviceEndsThisOneAtTheHeartbeat() {
		ApiServer.Account player = register("heart01", "secret1");
		MainActivity game = startGame();
		accountLogin(game, "heart01", "secret1");
		// Logging the same account in with another device id makes this device's session stale on
		// the server.
		Http_Client.httpClientGet(SGameUniteSDK.getApiUrl() + APP_ID + "/login?account=heart01&passwd="
				+ MD5Util.md5("secret1") + "&deviceid=other");
		events.clear();
		// Calling init again sends the heartbeat, and the test expects its answer to log this
		// device out. events is cleared first so only that logout can satisfy the wait.
		SGameUniteSDK.init(game, APP_ID, APP_KEY, this.game);

		waitUntil("the logout", () -> events.contains("logout"));
		assertEquals(player.uid, requests("heartbeat").get(0).params.get("uid"));
	}
}
