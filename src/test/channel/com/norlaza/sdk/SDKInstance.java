/*
 * The test's channel adapter: the class a channel build adds to the app. Its login stands for the
 * channel's own, which returns a channel uid and token; the rest is recorded in ChannelLog.
 * Compiled into target/channel-classes, on the class path of the channel-adapter test run only.
 */
package com.norlaza.sdk;

import android.app.Activity;

import com.welvinor.unitesdk.SDKInterface;

public class SDKInstance extends SDKInterface {

	@Override
	public void showLogin(Activity a) {
		doLogin(a, ChannelLog.CHANNEL_UID, ChannelLog.CHANNEL_TOKEN, getPayExt());
	}

	@Override
	public void logout() {
		ChannelLog.calls.add("logout");
	}

	@Override
	public void showPayment(Activity act, int money, int rate, String productName, String account, String roleid,
			String serverid, String levelid, String vipLevel, String cpOrderSerial, String cpExpand) {
		ChannelLog.calls.add("showPayment " + money + " " + rate + " " + productName + " " + account + " " + roleid + " "
				+ serverid + " " + levelid + " " + vipLevel + " " + cpOrderSerial);
	}

	@Override
	public void submitGameInfo(Activity a, String roleid, String rolename, String rolelevel, String serverID,
			String serverName, String roleCreateTime) {
		ChannelLog.calls.add("submitGameInfo " + roleid + " " + rolename + " " + rolelevel + " " + serverID + " "
				+ serverName + " " + roleCreateTime);
	}

	@Override
	protected void OnPaySuccess(String cpOrderId, int money, String uid) {
		ChannelLog.calls.add("OnPaySuccess " + cpOrderId + " " + money + " " + uid);
	}

	@Override
	public void exit(Activity act, SDKExitCallback delegate) {
		ChannelLog.calls.add("exit");
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
