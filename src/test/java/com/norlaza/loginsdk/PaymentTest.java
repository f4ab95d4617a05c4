/*
 * Tests payment from the game's call to the pay web page and back. A payment first asks the server
 * for getType, then starts InfoActivity, whose web view holds the platform's pay page URL. The
 * test fetches that URL itself so the server records the order, marks the order paid by hand and
 * fires the page's callback link through the web view client. The SDK then checks the order, and
 * the tests expect user info to be fetched and the purchase reported to TurboAgent and EventUtils
 * only for a paid one.
 */
package com.norlaza.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.kwai.monitor.log.TurboAgent;
import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.fragment.GARealNameFragment;
import com.norlaza.util.Http_Client;
import com.ss.android.common.lib.EventUtils;
import com.welvinor.loginsdk.InfoActivity;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.ApiServer;

public class PaymentTest extends SdkTest {

	/**
	 * Both values are static and outlive a test. The real-name flag would divert later payments,
	 * and a leftover lastPay would satisfy another test's wait.
	 */
	@After
	public void reset() {
		server.realNameRequired = false;
		TurboAgent.lastPay = -1;
	}

	/** Logs a new account in and pays 600 for cpOrderId as the demo's payment button does. */
	private ApiServer.Account pay(String account, String cpOrderId) {
		ApiServer.Account player = register(account, "secret1");
		MainActivity game = startGame();
		accountLogin(game, account, "secret1");
		SGameUniteSDK.showPayment(game, 600, 10, "60元宝", player.uid, player.uid, "1000", "10", "1", cpOrderId, "");
		// peekNextStartedActivity leaves the intent queued, so startedActivity can still take
		// InfoActivity afterwards.
		waitUntil("the payment screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return player;
	}

	private static WebView webView(android.app.Activity page) {
		return (WebView) page.findViewById(SdkUtil.getInstance().getRes().id("webView"));
	}

	/** The page as the web view would load it: the server records the order. */
	private static WebView openPayPage() {
		WebView web = webView(startedActivity(InfoActivity.class));
		// Robolectric's WebView does not fetch pages, so the last URL handed to it is requested
		// directly.
		Http_Client.httpClientGet(shadowOf(web).getLastLoadedUrl());
		return web;
	}

	@Test
	public void aPaidOrderIsCheckedAndReportedAsAPurchase() {
		ApiServer.Account player = pay("payer01", "cp001");
		assertEquals(1, requests("getType").size());
		InfoActivity info = startedActivity(InfoActivity.class);
		WebView web = webView(info);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(SGameUniteSDK.getApiUrl() + "pp/pp.php?"));
		Http_Client.httpClientGet(url);
		ApiServer.Order order = server.orders.get("cp001");
		assertEquals("600", order.money);
		assertEquals(player.uid, order.accountId);
		// The later CheckCPOrder finds this paid flag, so the callback goes on to report the
		// purchase.
		order.paid = true;

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "norlaza://CallBack"));
		// The amount 600 shows up in the reports as 6, so the wait is for lastPay to reach 6.
		waitUntil("the purchase report", () -> TurboAgent.lastPay == 6);
		assertEquals(player.uid, requests("getUserInfo").get(0).params.get("account_id"));
		assertEquals(6, EventUtils.lastPurchase);
		assertTrue(info.isFinishing());
	}

	@Test
	public void anUnpaidOrderIsNotReported() throws InterruptedException {
		pay("payer02", "cp002");
		WebView web = openPayPage();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "norlaza://CallBack");
		waitUntil("the order check", () -> !requests("CheckCPOrder").isEmpty());
		// Nothing should happen here, so there is no event to wait for. A short sleep gives any
		// purchase report time to appear before the negative checks.
		Thread.sleep(300);

		assertEquals("cp002", requests("CheckCPOrder").get(0).params.get("cpOrder_id"));
		assertTrue(requests("getUserInfo").isEmpty());
		assertEquals(-1, TurboAgent.lastPay);
	}

	@Test
	public void anUnverifiedAccountIsAskedForItsRealNameFirst() {
		ApiServer.Account player = register("payer03", "secret1");
		MainActivity game = startGame();
		accountLogin(game, "payer03", "secret1");
		// Set after the login, so the requirement applies to the payment. The screen that starts
		// is then NorlaZaMainActivity showing the real-name form, not InfoActivity.
		server.realNameRequired = true;
		SGameUniteSDK.showPayment(game, 600, 10, "60元宝", player.uid, player.uid, "1000", "10", "1", "cp003", "");
		waitUntil("a screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		shown(startedActivity(NorlaZaMainActivity.class), GARealNameFragment.class);
	}

	@Test
	public void aZeroOrNegativeAmountOrNoUidIsRefused() {
		ApiServer.Account player = register("payer04", "secret1");
		MainActivity game = startGame();
		SGameUniteSDK.showPayment(game, 0, 10, "60元宝", player.uid, player.uid, "1000", "10", "1", "cp004", "");
		waitUntil("the refusal", () -> "支付金额为0".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset so the second wait needs a new refusal and is not met by the first
		// refusal's text.
		ShadowToast.reset();
		SGameUniteSDK.showPayment(game, -1, 10, "60元宝", player.uid, player.uid, "1000", "10", "1", "cp004", "");
		waitUntil("the refusal", () -> "支付金额为0".equals(ShadowToast.getTextOfLatestToast()));
		SGameUniteSDK.showPayment(game, 600, 10, "60元宝", null, null, "1000", "10", "1", "cp005", "");
		waitUntil("the refusal", () -> "uid为null".equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(requests("getType").isEmpty());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void closingTheWebPageTellsThePaymentCallbackWhetherTheOrderIsPaid() {
		ApiServer.Account player = register("payer06", "secret1");
		startGame();
		List<Boolean> results = new CopyOnWriteArrayList<Boolean>();
		// results collects, in order, each boolean the payment callback is given.
		NorlaZaSdk.getInstance().showPayment(600, "60元宝", player.uid, player.uid, "1000", "cp006", "", results::add);
		openPayPage();

		// Closing an account web page makes the SDK check the pending order and answer the
		// callback. The first answer is unpaid; the second comes after the order is marked paid.
		NorlaZaWebActivity.startWebActivity(RuntimeEnvironment.getApplication(), NorlaZaWebActivity.TYPE.ACCOUNT);
		NorlaZaWebActivity page = startedActivity(NorlaZaWebActivity.class);
		page.findViewById(SdkUtil.getInstance().getRes().id("close")).performClick();
		waitUntil("the callback", () -> results.size() == 1);
		server.orders.get("cp006").paid = true;
		NorlaZaWebActivity.startWebActivity(RuntimeEnvironment.getApplication(), NorlaZaWebActivity.TYPE.ACCOUNT);
		startedActivity(NorlaZaWebActivity.class).findViewById(SdkUtil.getInstance().getRes().id("close")).performClick();
		waitUntil("the callback", () -> results.size() == 2);

		assertEquals("[false, true]", results.toString());
		assertTrue(page.isFinishing());
	}
}
