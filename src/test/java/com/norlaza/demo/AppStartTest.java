/*
 * Starts the demo game screen and checks what start-up sets up: the API and SDK URLs, its buttons,
 * the default value of the level field, and the init report with its channel, device and other
 * fields. The second test destroys the screen and checks that nothing is unbound.
 */
package com.norlaza.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.norlaza.SdkTest;
import com.tencent.zhwpingtai.R;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import platform.ApiServer;

public class AppStartTest extends SdkTest {

	@Test
	public void startTakesTheUrlsFromUrlDataAndReportsTheStartup() {
		// Built directly rather than through build, so the base class does not track or finish it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("http://127.0.0.1:18080/api/", SGameUniteSDK.getApiUrl());
		assertEquals("http://127.0.0.1:18080/sdk/", SGameUniteSDK.getSdkUrl());
		for (int id : new int[] { R.id.login, R.id.payment, R.id.exit, R.id.logout, R.id.test }) {
			assertTrue(main.findViewById(id) instanceof Button);
		}
		assertEquals("1", ((EditText) main.findViewById(R.id.ime)).getText().toString());

		waitUntil("the startup report", () -> !requests("init").isEmpty());
		ApiServer.Request init = requests("init").get(0);
		assertEquals("/api/YOUR_APP_ID/init", init.path);
		assertEquals("10005", init.params.get("channel_id"));
		assertEquals("100", init.params.get("al_id"));
		assertTrue(init.params.get("deviceid").startsWith("norlaza_"));
	}

	@Test
	public void closingTheGameScreenUnbindsNoServiceItNeverBound() {
		// Makes unbinding a connection that was never bound throw. The test passes only if destroy
		// makes no such call.
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
	}
}
