/*
 * With no IMEI available, the device id is a generated value that starts with "norlaza_" and is
 * longer than 20 characters. It is stored under "uuid", reused as the OAID and sent as deviceid in
 * the startup report.
 */
package com.norlaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlaza.SdkTest;
import com.norlaza.loginsdk.SdkUtil;

import org.junit.Test;

public class DeviceIdTest extends SdkTest {

	@Test
	public void withoutAnImeiTheDeviceIdIsAGeneratedIdThatIsKept() {
		startGame();
		PhoneInfo phone = SdkUtil.getInstance().getPhoneInfo();
		String id = phone.getDevId();

		assertTrue(id, id.startsWith("norlaza_") && id.length() > 20);
		assertEquals(id, phone.getDevId());
		assertEquals(id, SharePerencesUtil.getInstance().loadString("uuid"));
		assertEquals(id, phone.getOaid());
		waitUntil("the startup report", () -> !requests("init").isEmpty());
		assertEquals(id, requests("init").get(0).params.get("deviceid"));
	}
}
