/*
 * Base class for a channel-specific adapter that the unite facade loads and drives. init reads the
 * info.data asset, runs it through SageEncryptTool.getEncrypt and keeps the parsed result in json.
 * setCallBack then stores the ids and listener, resolves al_id from manifest meta-data and reports
 * startup through SGameUtil.sendInit. Subclasses pass a channel login's uid and token to doLogin,
 * which verifies them on a background thread and hands the server's uid and token to the delegate
 * on the UI thread. Lifecycle hooks default to no-ops except onResume and onPause, which
 * subclasses must supply.
 */
package com.welvinor.unitesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.SageEncryptTool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKInterface {
	/**
	 * Reports an exit request's outcome; on the NorlaZaSdk path SGameUniteSDK.onExit passes true
	 * when exit went ahead and false when it was cancelled.
	 */
	public static interface SDKExitCallback {
		void onExit(boolean isExit);
	}

	public static interface SDKCallback {
		/**
		 * 登录回调接口
		 *
		 * @param uid 玩家的游戏uid
		 * @param accessToken 验证sdk服务器的标识
		 * @param username 玩家用户名
		 */
		void loginFinish(String uid, String accessToken, String username);

		/**
		 * 登出回调接口
		 */
		void logout();

	}

	/**
	 * Parsed content of info.data; stays null when the asset is missing or does not parse as JSON.
	 */
	protected JSONObject json;
	/**
	 * Receives login and logout results; set by setCallBack and may be null, so doLogin and
	 * doLogout check it.
	 */
	protected SDKCallback delegate;
	//显示登录界面
	public abstract void showLogin(Activity a);

	//退出登录
	public abstract void logout();

	//显示充值界面
	public abstract void showPayment(Activity act, int money, int rate, String productName, String account, String roleid,
			String serverid, String levelid, String vipLevel, String cpOrderSerial, String cpExpand);

	/**
	 * Default does nothing; SGameUniteSDK.setRoleData forwards role details here when an adapter
	 * is loaded.
	 */
	public void submitGameInfo(Activity a, String roleid, String rolename, String rolelevel, String serverID, String serverName, String roleCreateTime)
	{

	}
	//---------------------------------------------------------------------
	//all of activity Lifecycle method here
	public void onCreate(Activity activity)
	{

	}
	public void onNewIntent(Activity activity,Intent i)
	{
		
	}
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data)
    {


    }
    public void onStart(Activity activity)
    {

    }
    public void onRestart(Activity activity)
    {

    }
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);

    public void onStop(Activity activity)
    {

    }
    public void onDestroy(Activity activity)
    {

    }
    public void onWindowFocusChanged(Activity activity,
                                     boolean hasFocus)
    {
    	
    }
	//---------------------------------------------------------------------

	private String getFromAssets(Context cont,String fileName){
		 // Joins every line of the asset with the line breaks dropped, giving one string; any
		 // failure, including a missing file, yields null.
		 try {
			 InputStream in = cont.getResources().getAssets().open(fileName);
			 Log.i("norlaza","------->" + in);
			  InputStreamReader inputReader = new InputStreamReader(in);
			  BufferedReader bufReader = new BufferedReader(inputReader);
		  try {
		  String line="";
		  String Result="";
		  while((line = bufReader.readLine()) != null)
			   Result += line;
		  return Result;
		  } finally {
			  bufReader.close();
		  }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 return null;
	 }
	/**
	 * Must run before json is read; SGameUniteSDK.applicationInit calls it right after creating
	 * the adapter.
	 */
	protected void init(Context cont)
	{
		String data = getFromAssets(cont, "info.data");
		if (data == null)
		{
			Log.i("norlaza","no info.dat!!!!!!!!!!!!!!!!");
			return;
		}else{
			// The raw asset text goes through SageEncryptTool.getEncrypt before parsing; a JSON
			// error is only logged and leaves json unchanged.
			String res  = SageEncryptTool.getEncrypt(data);
			Log.i("norlaza",res);
			try {
				json = new JSONObject(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Ids copied in by setCallBack; al_id comes from the manifest meta-data key sagegameal_id.
	 */
	public String appId;
	public String appKey;
	public String channelId;
	public String al_id;
	/**
	 * Extra data that subclasses may pass to doLogin; SGameUniteSDK.getPayExt turns a null
	 * override into an empty string.
	 */
	protected String getPayExt()
	{
		return "";
	}
	/**
	 * Called from doLogin with the server's isReg flag after a successful verification; it runs on
	 * the worker thread, not the UI thread.
	 */
	protected void OnResiter(boolean isRes)
	{
		Log.i("abc","isReg no ");
	}
	/**
	 * Reached through SGameUniteSDK.OnPaySuccess after a channel payment completes; the default
	 * only logs.
	 */
	protected void OnPaySuccess(String cpOrderId,int money, String uid)
	{
		Log.i("abc","OnPaySuccess ");
	}
	/**
	 * Stores the listener and ids before anything else so later logins use them, then initialises
	 * SdkUtil with the activity as both arguments.
	 */
	protected void setCallBack(final Activity act, final String appId, final String appKey, final String channelId,final SDKCallback listener)
	{
		this.delegate = listener;
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;

		SdkUtil.getInstance().init(act, act);
		try
		{
			ApplicationInfo appInfo = act.getPackageManager()
					.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
			// getInt returns 0 when the key is absent, which the check below replaces with 100.
			al_id = "" + appInfo.metaData.getInt("sagegameal_id");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// A null or empty channel, or an al_id of 0, falls back to 100; for example, a manifest
		// without sagegameal_id gives 0 and is sent as 100.
		if (this.channelId == null || this.channelId.equals("") || al_id.equals("0"))
		{
			al_id = "100";
		}

		SGameUtil.sendInit(act,appId, appKey, channelId,al_id);
	}

	/**
	 * Runs the blocking verification request off the UI thread; results are posted back with
	 * runOnUiThread.
	 */
	protected void doLogin(final Activity act, final String uid, final String token, final String payExt) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = SGameUtil.sendVerifyLogin(act,appId, appKey, channelId, uid, token, payExt);
				// A null response ends the thread silently: neither the delegate nor a toast is
				// told.
				if (response != null)
				{
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A ret of 1 means success; optInt gives 0 when ret is missing, so such a
						// reply shows the failure toast.
						final int errorCode = jsonObject.optInt("ret");
						if (errorCode == 1)
						{
                            // success
							String data = jsonObject.getString("data");
							JSONObject jsonObject1 = new JSONObject(data);
							final String s_uid  = jsonObject1.getString("uid");
							final String s_token = jsonObject1.getString("token");

							boolean isReg = jsonObject1.getBoolean("isReg");
							GALog.print("isReg  " + String.valueOf(isReg));
							OnResiter(isReg);

							Log.i("abc","s_uid = " + s_uid);
							if (delegate != null)
							{
								act.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The username argument is always empty on this path.
										delegate.loginFinish(s_uid, s_token, "");
									}
								});

							}
						}
						else
						{
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String str = "channelId = " + channelId + " errorCode = " + errorCode;
									Toast.makeText(act, str,Toast.LENGTH_SHORT).show();
								}
							});

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * Runs on the caller's thread; unlike loginFinish in doLogin, it is not posted to the UI
	 * thread.
	 */
	protected void doLogout() {
		if (delegate != null)
		{
			delegate.logout();
		}
	}
	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	public abstract void exit(Activity act, SDKExitCallback delegate);
}
