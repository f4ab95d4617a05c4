package com.norlaza.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the test's channel adapter (src/test/channel) was asked to do, in order; and its channel login. */
public class ChannelLog {
	public static final String CHANNEL_UID = "chuser01";
	public static final String CHANNEL_TOKEN = "chtoken01";
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
}
