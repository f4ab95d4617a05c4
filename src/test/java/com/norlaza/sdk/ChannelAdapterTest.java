/*
 * Runs the SDK with a channel adapter in the app. Login, payment and the other game calls go to
 * the adapter, which logs them in ChannelLog. The platform server still verifies the channel's
 * token, records orders and receives the startup report.
 */
package com.norlaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import platform.ApiServer;

/** Runs only in the surefire execution "channel-adapter", which adds the test's SDKInstance to the app. */
public class ChannelAdapterTest extends SdkTest {

	@Before
	public void forgetCalls() throws ClassNotFoundException {
		// Loading the class by name fails the test early, with ClassNotFoundException, when the
		// adapter is not on the classpath.
		Class.forName("com.norlaza.sdk.SDKInstance");
		ChannelLog.calls.clear();
	}

	/** The channel's login, verified by the platform: the game gets the platform's uid and token. */
	private ApiServer.Account channelLogin(MainActivity game) {
		SGameUniteSDK.showLoginView(game);
		waitUntil("the login", () -> !events.isEmpty());
		// The server keys channel users by the channel id and channel uid joined with "|"; 10005
		// is the manifest's channel id.
		return server.channelUsers.get("10005|" + ChannelLog.CHANNEL_UID);
	}

	@Test
	public void theGameStartsReportsAndLogsInThroughTheChannel() {
		MainActivity game = startGame();
		waitUntil("the startup report", () -> !server.startupReports.isEmpty());
		assertEquals("/sdk/YOUR_APP_ID/init", server.startupReports.get(0).path);
		assertEquals("10005", server.startupReports.get(0).params.get("channel_id"));

		ApiServer.Account player = channelLogin(game);
		assertNotNull(player);
		assertEquals(ChannelLog.CHANNEL_TOKEN, requests("login").get(0).params.get("token"));
		// The event ends in a space because its account part is empty for a channel login.
		assertEquals("login " + player.uid + " " + player.token + " ", events.get(0));
	}

	@Test
	public void aGameWithoutMetaDataStartsWithTheDefaultIds() {
		Activity game = Robolectric.setupActivity(Activity.class);
		// Clearing the application's meta-data removes the manifest's ids, so the SDK must fall
		// back to its defaults, 0 and 100.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
		SGameUniteSDK.init(game, APP_ID, APP_KEY, this.game);

		waitUntil("the startup report", () -> !requests("init").isEmpty());
		assertEquals("0", requests("init").get(0).params.get("channel_id"));
		assertEquals("100", requests("init").get(0).params.get("al_id"));
	}

	@Test
	public void paymentHandsThePlatformsOrderToTheChannel() throws InterruptedException {
		MainActivity game = startGame();
		ApiServer.Account player = channelLogin(game);
		SGameUniteSDK.showPayment(game, 0, 10, "60元宝", player.uid, "role1", "s1", "12", "2", "cp000", "ext1");
		waitUntil("the refusal", () -> "支付金额为0".equals(ShadowToast.getTextOfLatestToast()));
		// Sleep, then idle(), so a zero payment passed on by mistake would have reached ChannelLog
		// before the check.
		Thread.sleep(300);
		idle();
		assertTrue("a zero amount reached the channel", ChannelLog.calls.isEmpty());

		SGameUniteSDK.showPayment(game, 600, 10, "60元宝", player.uid, "role1", "s1", "12", "2", "cp001", "ext1");
		waitUntil("the channel's payment", () -> !ChannelLog.calls.isEmpty());

		assertEquals("/sdk/YOUR_APP_ID/getType", requests("getType").get(0).path);
		ApiServer.Order order = server.orders.values().iterator().next();
		assertEquals("cp001", order.cpOrderId);
		assertEquals("600", order.money);
		// The adapter gets the game's arguments, but with the platform's order id in place of
		// cp001.
		assertEquals("showPayment 600 10 60元宝 " + player.uid + " role1 s1 12 2 " + order.id, ChannelLog.calls.get(0));
	}

	@Test
	public void roleDataPaySuccessLogoutAndExitReachTheChannel() {
		MainActivity game = startGame();
		SGameUniteSDK.setRoleData(game, "role1", "勇者", "15", "s1", "一区", "1600000000");
		SGameUniteSDK.OnPaySuccess("2020010100000001", 600, "10001");
		SGameUniteSDK.logout();
		SGameUniteSDK.onExit(game, null);

		assertEquals(Arrays.asList("submitGameInfo role1 勇者 15 s1 一区 1600000000",
				"OnPaySuccess 2020010100000001 600 10001", "logout", "exit"), ChannelLog.calls);
		// Only logout reaches the game as an event; role data, pay success and exit do not.
		assertEquals(Arrays.asList("logout"), events);
	}
}
