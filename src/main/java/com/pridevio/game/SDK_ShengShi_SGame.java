/*
 * Forwards the game's SDK_Interface calls to SGameUniteSDK for login, payment and role reporting,
 * and passes lifecycle, focus and Back key events through to it. onCreate has to come first: it
 * reads the app id and key, calls init, and registers the callback whose loginFinish fills the
 * static uid, token and account. Pay reads uid from there, and every outcome returns to the game
 * via QYMainActivity.mQYMainActivity.DoCallBack with an event name, a flag and a string.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvinor.unitesdk.SDKInterface;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.json.JSONObject;

public class SDK_ShengShi_SGame implements SDK_Interface{
	
	//盛狮参数
	private static String appId,appKey,uid,token,account;
	
	@Override
	public void Login(String json_params) {
		// Only opens the login view; the login result is delivered to loginFinish later.
		SGameUniteSDK.showLoginView(QYMainActivity.mActivity);
	}

	@Override
	public void DoInit() {
		// Reports success immediately with an empty payload, since the SDK is set up in onCreate.
		QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
	}

	@Override
	public void Pay(String jsondata) {
		// A missing key or a wrong type throws in this block, so no payment opens and the game
		// receives Error with the exception text.
		try {
			JSONObject json = new JSONObject(jsondata);
			int money;
			String count,productname,customparam;
			int ratio;//游戏币兑换比例
			String roleId,serverId,playerLevel;
			String roleVipLevel;
			// getInt also parses numeric strings and cuts off fractions, so "6" gives 6 and 6.5
			// gives 6.
			money = json.getInt("Amount");
			count = json.getString("Count");
			productname = json.getString("ItemName");
			ratio = json.getInt("Ratio");
			customparam =json.getString("CustomParam");
			roleId = json.getString("ActorID");//角色ID
			serverId = json.getString("SID");
			playerLevel = json.getString("ActorLevel");//角色等级
			roleVipLevel = json.getString("ActorVip");//Vip等级
			String orderId = System.currentTimeMillis() + "";
			
			// CustomParam is read once more, and this copy becomes customizedData.
			String customizedData = json.getString("CustomParam");
			
			// uid is the static value from loginFinish, so it is null if no login has completed.
			SGameUniteSDK.showPayment(QYMainActivity.mActivity, money, ratio, productname, uid, roleId, serverId, playerLevel, roleVipLevel, orderId, customizedData);
			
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
	public void onCreate(Bundle savedInstanceState ) {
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
				// The parameters shadow the statics, so the class-name prefix is what stores the
				// values.
				SDK_ShengShi_SGame.uid = uid;
				SDK_ShengShi_SGame.token = token;
				SDK_ShengShi_SGame.account = account;
				try {
					// The payload looks like {"uid":…,"token":…,"account":…}; a key with a null
					// value is omitted.
					JSONObject json= new JSONObject();
					json.put("uid", SDK_ShengShi_SGame.uid);
					json.put("token", SDK_ShengShi_SGame.token);
					json.put("account", SDK_ShengShi_SGame.account);
					String json_string = json.toString();
					
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,json_string);
				} catch (Exception e) {
					// A failure reports the same LoginCallback event with false and the exception
					// text.
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// Each lifecycle hook hands mActivity to the matching SDK method.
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
	public void SetUserListener() {

	}

	@Override
	public String UploadUserData(String json_params) {
		try {
			JSONObject param_json =new JSONObject(json_params);
			String role_id,role_name,role_level,server_id,server_name,role_create_time;
			// The keys read are roleId, roleName, roleLevel, zoneId, zoneName and createTime; an
			// absent key triggers an Error callback.
			role_id = param_json.getString("roleId");  //玩家角色ID
			role_name = param_json.getString("roleName"); //玩家角色名称
			role_level = param_json.getString("roleLevel"); //玩家角色等级
			server_id = param_json.getString("zoneId"); //玩家区服id
			server_name =  param_json.getString("zoneName"); //玩家区服名称
			role_create_time =  param_json.getString("createTime"); //玩家角色创建时间
			
			SGameUniteSDK.setRoleData(QYMainActivity.mActivity, role_id, role_name, role_level, server_id, server_name, role_create_time); 
			
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
			ToolActivity.Logger(String.format("UploadUserData ERROR：%s", e.toString()));	
		}
		// Always returns an empty string; failures are reported only through the callback.
		return "";
	}

	@Override
	public String ExecCmd(String cmd, String json_params) {
		// No commands are handled; every call returns null.
		return null;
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
	}
	
	/**
	 * Left empty; the Back key's exit flow starts in onKeyDown.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if(keycode== KeyEvent.KEYCODE_BACK) {  
			// The SDK shows its exit prompt, and the game ends only when onExit gets true.
			SGameUniteSDK.onExit(QYMainActivity.mActivity,new SDKInterface.SDKExitCallback() {
				
				@Override
				public void onExit(boolean isExit) {
					if(isExit) {
						exitGame();
					}
				}
			});
		}
		// Always returns false, so no key is marked as consumed here.
		return false;
	}

	/**
	 * Finishes the main activity, then ends the app's own process.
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
