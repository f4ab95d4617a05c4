/*
 * Routes the game's SDK_Interface requests to SGameUniteSDK for login, logout, payment and role
 * data, and relays the main activity's lifecycle, window focus and Back key events. onCreate
 * initialises the SDK with the configured id and key and registers a callback that records the
 * logged-in uid, token and account in static fields. Pay depends on that uid. Results and errors
 * return through QYMainActivity.mQYMainActivity.DoCallBack, tagged with an event name and a
 * success flag.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvinor.unitesdk.SDKInterface;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.json.JSONObject;

public class SDK_ShengShi_New implements SDK_Interface {

	// 盛狮参数
	private static String appId, appKey, uid, token, account;

	@Override
	public void Login(String json_params) {
		// Only shows the SDK login view; the outcome comes back through loginFinish, not from this
		// call.
		SGameUniteSDK.showLoginView(QYMainActivity.mActivity);
	}

	@Override
	public void DoInit() {
		// Signals init success right away with an empty payload, because SDK init is done in
		// onCreate.
		QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
	}

	@Override
	public void Pay(String jsondata) {
		// Any missing field or type mismatch throws here, so the payment view is skipped and an
		// Error callback carries the exception text.
		try {
			JSONObject json = new JSONObject(jsondata);
			int money;
			String count, productname, customparam;
			int ratio;// 游戏币兑换比例
			String roleId, serverId, playerLevel;
			String roleVipLevel;
			// getInt takes a number or a numeric string and truncates fractions, so 6.9 becomes 6.
			money = json.getInt("Amount");
			count = json.getString("Count");
			productname = json.getString("ItemName");
			ratio = json.getInt("Ratio");
			customparam = json.getString("CustomParam");
			roleId = json.getString("ActorID");// 角色ID
			serverId = json.getString("SID");
			playerLevel = json.getString("ActorLevel");// 角色等级
			roleVipLevel = json.getString("ActorVip");// Vip等级
			String orderId = System.currentTimeMillis() + "";

			// CustomParam is read again, and this copy is what is sent as customizedData.
			String customizedData = json.getString("CustomParam");

			// uid comes from the last loginFinish, so it is still null here if the player has not
			// logged in.
			SGameUniteSDK.showPayment(QYMainActivity.mActivity, money, ratio, productname, uid, roleId, serverId,
					playerLevel, roleVipLevel, orderId, customizedData);

		} catch (Exception e) {
			ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());

		}
	}

	@Override
	public void Logout(String json_params) {
		SGameUniteSDK.logout();
	}

	@Override
	public String UploadUserData(String json_params) {
		try {
			JSONObject param_json = new JSONObject(json_params);
			String actor_id, actor_name, actor_level, zone_id, zone_name, role_create_time;
			// The keys read here are ActorID, ActorName, ActorLevel, zoneId, ServerName and
			// RoleCreateTime; any absent key sends the game an Error callback.
			actor_id = param_json.getString("ActorID"); // 玩家角色ID
			actor_name = param_json.getString("ActorName"); // 玩家角色名称
			actor_level = param_json.getString("ActorLevel"); // 玩家角色等级
			zone_id = param_json.getString("zoneId"); // 玩家区服id
			zone_name = param_json.getString("ServerName"); // 玩家区服名称
			role_create_time = param_json.getString("RoleCreateTime"); // 玩家角色创建时间

			SGameUniteSDK.setRoleData(QYMainActivity.mActivity, actor_id, actor_name, actor_level, zone_id, zone_name,
					role_create_time);

		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
			ToolActivity.Logger(String.format("UploadUserData ERROR：%s", e.toString()));
		}
		// The return value is always empty, whether or not setRoleData was reached.
		return "";
	}

	@Override
	public void SetUserListener() {

	}

	@Override
	public String ExecCmd(String cmd, String json_params) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SDK onCreate runs first, then init; Login and Pay need this method to have been called.
		SGameUniteSDK.onCreate(QYMainActivity.mActivity);

		appId = ToolActivity.GetAppConfig(QYMainActivity.mContext, "shengshi_appid", "获取不到shengshiappid");
		appKey = ToolActivity.GetAppConfig(QYMainActivity.mContext, "shengshi_appkey", "获取不到shengshi_appkey");
		ToolActivity.Logger("shengshi_appid:" + appId);

		SGameUniteSDK.init(QYMainActivity.mActivity, appId, appKey, new SDKInterface.SDKCallback() {
			@Override
			public void logout() {
				QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallBack", true, "{}");
			}

			@Override
			public void loginFinish(String uid, String token, String account) {
				// The parameter names hide the static fields, so the class name is needed to write
				// the statics.
				SDK_ShengShi_New.uid = uid;
				SDK_ShengShi_New.token = token;
				SDK_ShengShi_New.account = account;
				try {
					// The payload has the form {"uid":…,"token":…,"account":…}; a null value
					// leaves its key out.
					JSONObject json = new JSONObject();
					json.put("uid", SDK_ShengShi_New.uid);
					json.put("token", SDK_ShengShi_New.token);
					json.put("account", SDK_ShengShi_New.account);
					String json_string = json.toString();

					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", true, json_string);
				} catch (Exception e) {
					// On failure the same LoginCallback event is sent with false and the exception
					// text.
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Lifecycle hooks from here on just pass mActivity to the matching SDK method.
		SGameUniteSDK.onResume(QYMainActivity.mActivity);
	}

	@Override
	public void onPause() {
		SGameUniteSDK.onPause(QYMainActivity.mActivity);
	}

	@Override
	public void onStop() {
		SGameUniteSDK.onStop(QYMainActivity.mActivity);
	}

	@Override
	public void onStart() {
		SGameUniteSDK.onStart(QYMainActivity.mActivity);
	}

	@Override
	public void onRestart() {
		SGameUniteSDK.onRestart(QYMainActivity.mActivity);
	}

	@Override
	public void onDestroy() {
		SGameUniteSDK.onDestroy(QYMainActivity.mActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		SGameUniteSDK.onNewIntent(QYMainActivity.mActivity, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SGameUniteSDK.onActivityResult(QYMainActivity.mActivity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * Left empty; Back is handled in onKeyDown.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Back shows the SDK's exit prompt, and the game ends only if onExit reports true.
			SGameUniteSDK.onExit(QYMainActivity.mActivity, new SDKInterface.SDKExitCallback() {

				@Override
				public void onExit(boolean isExit) {
					if (isExit) {
						exitGame();
					}
				}
			});
		}
		// false is returned for every key, so nothing is marked as consumed here.
		return false;
	}

	/**
	 * Finishes the main activity, then kills the current process.
	 */
	private void exitGame() {
		QYMainActivity.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		SGameUniteSDK.onWindowFocusChanged(QYMainActivity.mActivity, hasFocus);
	}
}
