/*
 * Checks which channel id the startup report sends. An id already saved in AccountInfo wins over
 * the manifest's; with none saved, the manifest's id is sent and then saved.
 */
package com.norlaza.loginsdk;

import static org.junit.Assert.assertEquals;

import com.norlaza.SdkTest;
import com.norlaza.util.AccountInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** NorlaZaSdk.init's channel check: the manifest's norlazaChannelId 10005 is under 50000. */
public class ChannelIdTest extends SdkTest {

	/**
	 * Waits for the first init request the server records and reads its channel_id parameter.
	 */
	private String reportedChannel() {
		waitUntil("the startup report", () -> !requests("init").isEmpty());
		return requests("init").get(0).params.get("channel_id");
	}

	@Test
	public void aSavedChannelIdReplacesTheManifestOne() {
		// AccountInfo is initialised before the game starts, so the id can be saved, or found
		// empty, ahead of the SDK's init.
		AccountInfo.getInstance().init(RuntimeEnvironment.getApplication());
		AccountInfo.getInstance().saveChannelId("12345");
		startGame();

		assertEquals("12345", reportedChannel());
		assertEquals("12345", AccountInfo.getInstance().getChannelId());
	}

	@Test
	public void withNoneSavedTheManifestIdIsUsedAndSaved() {
		AccountInfo.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals("", AccountInfo.getInstance().getChannelId());
		startGame();

		assertEquals("10005", reportedChannel());
		assertEquals("10005", AccountInfo.getInstance().getChannelId());
	}
}
