/*
 * Connects the game's SDK_Interface calls to SGameUniteSDK for login, payment and role reporting,
 * and passes the host activity's lifecycle and Back key events on to it. onCreate must run first:
 * it reads the app id and key, initialises the SDK and registers the callback that stores uid,
 * token and account. Pay later reads that uid. Every result goes back to the game through
 * QYMainActivity.mQYMainActivity.DoCallBack as an event name, a success flag and a string payload.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvinor.unitesdk.SDKInterface;
import com.welvinor.unitesdk.SGameUniteSDK;

import org.json.JSONObject;

public class SDK_ShengShi_GreenSage implements SDK_Interface{
	
	//盛狮参数
	private static String appId,appKey,uid,token,account;
	
	@Override
	public void Login(String json_params) {
		// This only opens the login view; the result arrives later through loginFinish in the
		// callback that onCreate registers.
		SGameUniteSDK.showLoginView(QYMainActivity.mActivity);
	}

	@Override
	public void Logout(String json_params) {
		 SGameUniteSDK.logout();
	}

	@Override
	public void DoInit() {
		// Reports success at once with an empty payload; the real SDK init happens in onCreate.
		QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
	}

	@Override
	public void Pay(String jsondata) {
		// A missing key or a wrong type throws inside this block, so no payment view opens and the
		// game gets an Error callback with the exception text.
		try {
			JSONObject json = new JSONObject(jsondata);
			int money;
			String count,productname,customparam;
			int ratio;//游戏币兑换比例
			String roleId,serverId,playerLevel;
			String roleVipLevel;
			// getInt also accepts a numeric string and drops any fraction, so "6" and 6.5 both
			// give 6.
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
			
			// CustomParam is read a second time, and this copy is what reaches the SDK as
			// customizedData.
			String customizedData = json.getString("CustomParam");
			
			// uid is the static value from the last loginFinish, so it is null if no login has
			// completed.
			SGameUniteSDK.showPayment(QYMainActivity.mActivity, money, ratio, productname, uid, roleId, serverId, playerLevel, roleVipLevel, orderId, customizedData);
			
		} catch (Exception e) {
			ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());

		}
	}

	@Override
	public void SetUserListener() {

	}

	@Override
	public String UploadUserData(String json_params) {
		try {
			JSONObject param_json =new JSONObject(json_params);
			String role_id,role_name,role_level,server_id,server_name,role_create_time;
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
		// Always returns an empty string, even on failure; errors reach the game only through the
		// Error callback.
		return "";
	}

	@Override
	public String ExecCmd(String cmd, String json_params) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState ) {
		// The SDK hook is called, then config is read and init registers the callback; Login and
		// Pay rely on this having run.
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
				// The parameters shadow the static fields, so the class-name prefix is what
				// actually stores them.
				SDK_ShengShi_GreenSage.uid = uid;
				SDK_ShengShi_GreenSage.token = token;
				SDK_ShengShi_GreenSage.account = account;
				try {
					// The payload has the form {"uid":…,"token":…,"account":…}; JSONObject.put
					// drops a key whose value is null.
					JSONObject json= new JSONObject();
					json.put("uid", SDK_ShengShi_GreenSage.uid);
					json.put("token", SDK_ShengShi_GreenSage.token);
					json.put("account", SDK_ShengShi_GreenSage.account);
					String json_string = json.toString();
					
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,json_string);
				} catch (Exception e) {
					// A failure uses the same event name with false and the exception text.
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
				}
			}
		});
	}
	@Override
	public void onResume() {
		// From here on, each lifecycle hook passes the shared activity to the matching
		// SGameUniteSDK method.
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
	}
	
	/**
	 * Left empty; the exit prompt starts from onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if(keycode== KeyEvent.KEYCODE_BACK) {  
			// Back asks the SDK for its exit prompt; only a true answer in onExit ends the game.
			SGameUniteSDK.onExit(QYMainActivity.mActivity,new SDKInterface.SDKExitCallback() {
				
				@Override
				public void onExit(boolean isExit) {
					if(isExit) {
						exitGame();
					}
				}
			});
		}
		// Returns false for every key, Back included, so the event is never marked as consumed
		// here.
		return false;
	}

	/**
	 * Finishes the main activity and then kills the app's own process.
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
