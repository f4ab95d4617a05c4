/*
 * With READ_PHONE_STATE granted and an IMEI set on the shadow TelephonyManager, the device id is
 * that IMEI while the OAID is a generated "norlaza_" value. The startup report sends them as
 * deviceid and deviceid2.
 */
package com.norlaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.norlaza.SdkTest;
import com.norlaza.loginsdk.SdkUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Its own class: PhoneInfo is made once per JVM. */
public class ImeiDeviceIdTest extends SdkTest {

	@Test
	public void anImeiIsTheDeviceIdAndTheOaidFallsBackToAGeneratedId() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phoneService = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phoneService).setImei("861234567890123");
		// The IMEI and the older device id getter are given the same value, so whichever one the
		// SDK reads, the expected id comes back.
		shadowOf(phoneService).setDeviceId("861234567890123");
		startGame();
		PhoneInfo phone = SdkUtil.getInstance().getPhoneInfo();

		assertEquals("861234567890123", phone.getDevId());
		String oaid = phone.getOaid();
		assertTrue(oaid, oaid.startsWith("norlaza_"));
		assertEquals(oaid, phone.getOaid());
		waitUntil("the startup report", () -> !requests("init").isEmpty());
		assertEquals("861234567890123", requests("init").get(0).params.get("deviceid"));
		assertEquals(oaid, requests("init").get(0).params.get("deviceid2"));
	}
}
