package com.norlaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.norlaza.demo.MainActivity;
import com.norlaza.fragment.GALoginFragment;
import com.norlaza.fragment.GASelectLoginFragment;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.tencent.zhwpingtai.R;
import com.welvinor.unitesdk.SDKInterface;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platform.ApiServer;

/**
 * Runs each test against the platform API stand-in on the port url.data names, with the demo game
 * started as Android starts it and a game callback that records what the SDK tells the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected static final String APP_ID = "YOUR_APP_ID";
	protected static final String APP_KEY = "YOUR_APP_KEY";
	protected static ApiServer server;

	/** "login uid token account" and "logout", in the order the game heard them. */
	protected final List<String> events = new CopyOnWriteArrayList<String>();
	protected final SDKInterface.SDKCallback game = new SDKInterface.SDKCallback() {
		@Override
		public void loginFinish(String uid, String accessToken, String username) {
			events.add("login " + uid + " " + accessToken + " " + username);
		}

		@Override
		public void logout() {
			events.add("logout");
		}
	};

	private static final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws IOException {
		server = ApiServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetRequests() {
		server.requests.clear();
	}

	/** Ends the activities a test left open, as Android would, so the next test starts clean. */
	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : activities) {
			if (!controller.get().isDestroyed()) {
				controller.get().finish();
			}
		}
		idle();
		activities.clear();
	}

	/** Starts an activity as Android would; it is destroyed once it finishes. */
	protected static <T extends Activity> T build(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		activities.add(controller);
		return controller.get();
	}

	/** The demo game screen, then the game's own SDK init with the recording callback. */
	protected MainActivity startGame() {
		MainActivity main = build(MainActivity.class, null);
		SGameUniteSDK.init(main, APP_ID, APP_KEY, game);
		return main;
	}

	/** Registers an account on the server, as another device would. */
	protected static ApiServer.Account register(String account, String password) {
		Http_Client.httpClientGet(SGameUniteSDK.getApiUrl() + APP_ID + "/register?account=" + account
				+ "&passwd=" + MD5Util.md5(password));
		return server.accounts.get(account);
	}

	/** The game's login button, then the login screen the SDK starts. */
	protected static NorlaZaMainActivity openLogin(MainActivity game) {
		game.findViewById(R.id.login).performClick();
		return startedActivity(NorlaZaMainActivity.class);
	}

	/** Logs in on the SDK's account login screen, reached from its select-login screen. */
	protected static void accountLogin(NorlaZaMainActivity login, String account, String password) {
		view(shown(login, GASelectLoginFragment.class), "user_login").performClick();
		GALoginFragment form = shown(login, GALoginFragment.class);
		field(form, "userView").setText(account);
		field(form, "pwdView").setText(password);
		view(form, "greenBtn").performClick();
	}

	/** The game's login button, then the account login; returns once the game heard of it. */
	protected NorlaZaMainActivity accountLogin(MainActivity game, String account, String password) {
		NorlaZaMainActivity login = openLogin(game);
		accountLogin(login, account, password);
		waitUntil("the login", () -> !events.isEmpty());
		return login;
	}

	/** The float button's view on the game screen, or null when it is not shown. */
	protected static View floatButton(Activity game) {
		idle();
		return game.findViewById(android.R.id.content)
				.findViewById(SdkUtil.getInstance().getRes().id("touxiang"));
	}

	/** Runs what is due on the main looper and destroys the activities that finished. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<?> controller : activities) {
			Activity activity = controller.get();
			if (activity.isFinishing() && !activity.isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	/** Idles the main looper until the condition holds; requests run on real threads meanwhile. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Builds the activity the SDK last started, as Android would. */
	protected static <T extends Activity> T startedActivity(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return build(type, intent);
	}

	protected static Fragment shownFragment(NorlaZaMainActivity activity) {
		idle();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager()
				.findFragmentById(SdkUtil.getInstance().getRes().id("activity_main_container"));
	}

	protected static <T extends Fragment> T shown(NorlaZaMainActivity activity, Class<T> type) {
		Fragment fragment = shownFragment(activity);
		assertNotNull("no screen shown", fragment);
		assertEquals(type, fragment.getClass());
		return type.cast(fragment);
	}

	protected static View view(Fragment fragment, String id) {
		View v = fragment.getView().findViewById(SdkUtil.getInstance().getRes().id(id));
		assertNotNull(id, v);
		return v;
	}

	/** The text field of an input row. */
	protected static EditText field(Fragment fragment, String row) {
		return (EditText) view(fragment, row).findViewWithTag("editText");
	}

	protected static List<ApiServer.Request> requests(String endpoint) {
		List<ApiServer.Request> found = new ArrayList<ApiServer.Request>();
		synchronized (server.requests) {
			for (ApiServer.Request r : server.requests) {
				if (r.path.endsWith("/" + endpoint)) {
					found.add(r);
				}
			}
		}
		return found;
	}
}
