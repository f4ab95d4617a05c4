/*
 * Static facade that the game calls for login, payment, role reporting, exit and activity
 * lifecycle. It routes each call either to a channel adapter loaded by reflection or to the
 * built-in NorlaZaSdk. applicationInit must run first: it tries to create
 * com.norlaza.sdk.SDKInstance, reads the API and SDK URLs from the url.data asset and, on API 28
 * and later, starts the MSA helper that fills oaid. init then resolves the channel id, preferring
 * the value saved in SharedPreferences over the manifest one, and wires either the adapter or
 * NorlaZaSdk to the game's callback. Every later call checks isHaveInstance to pick its path.
 */
package com.welvinor.unitesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.mdid.msa.MiitHelper;
import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaDelegate;
import com.norlaza.loginsdk.NorlaZaExit;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.util.SageEncryptTool;
import com.norlaza.util.SharePerencesUtil;
import com.norlaza.util.GALog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SGameUniteSDK {

    /**
     * Set once by applicationInit; it stays null when the adapter class is absent or cannot be
     * created, which selects the NorlaZaSdk path everywhere.
     */
    static SDKInterface instance = null;
	
	public static String appId = null;
	public static String appKey = null;
	public static String channelId = null;
	/**
	 * Filled asynchronously by the MSA callback, and only when the device reports support, so it
	 * can still be null when read.
	 */
	public static String oaid = null;
	private static SDKInterface.SDKCallback callback = null;
	public static String api_url = null;
	public static String sdk_url = null;

	static boolean isHaveInstance()
	{
		return instance == null?false:true;
	}
	/**
	 * Always returns a non-null string: empty when no adapter exists or when the adapter returns
	 * null.
	 */
	public static String getPayExt()
	{
		String payExt = isHaveInstance() ? instance.getPayExt() : "";
		return payExt == null ? "" : payExt;
	}
	public static String getApiUrl()
	{
		return api_url;
	}
	public static String getSdkUrl()
	{
		return sdk_url;
	}
	/**
	 * Joins the asset's lines into one string with the line breaks dropped; returns null on any
	 * failure.
	 */
	private static String getFromAssets(Context cont,String fileName){
		try {
			InputStream in = cont.getResources().getAssets().open(fileName);
			GALog.print("------->" + in);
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

	public static void applicationInit(Context cont)
	{
		GALog.print("20200417!!!!!!!!!!!!!!!!");
		// Only the first call creates the adapter; the URL and device-identifier setup below runs
		// again on every call.
		if (instance == null)
		{
			try{
				Class<?> clazz = Class.forName("com.norlaza.sdk.SDKInstance");
				instance = (SDKInterface) clazz.newInstance();
				instance.init(cont);
			}catch (ClassNotFoundException e){
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// Defaults kept when url.data is missing; if api_url parses but sdk_url is absent,
		// getString throws after api_url has already been replaced, so sdk_url keeps its default.
		api_url = "https://api.vendor.example/";
		sdk_url = "https://sdk.vendor.example/";
		String data = getFromAssets(cont, "url.data");
		if (data == null)
		{
			GALog.print("no url.dat!!!!!!!!!!!!!!!!");
		}else{
			String res  = SageEncryptTool.getEncrypt(data);
			GALog.print(res);
			try {
				JSONObject urldata = new JSONObject(res);
				api_url = urldata.getString("api_url");
				sdk_url = urldata.getString("sdk_url");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				// A failure here is only logged, so the MdidSdkHelper setup below still runs.
				JLibrary.InitEntry(cont);

			} catch (Exception exception) {
				exception.printStackTrace();
			}
			MdidSdkHelper.InitSdk(cont, true, new MiitHelper(new MiitHelper.AppIdsUpdater() {
				@Override
				public void OnIdsAvalid(@NonNull String ids,String OAID,boolean support) {
					GALog.print("oaid = " + OAID);
					if (support)
					{
						oaid = OAID;
					}
				}
			}));

		}

	}
	public static void init(Activity a,String appId,String appKey,final SDKInterface.SDKCallback callback)
	{
		SGameUniteSDK.appId = appId;
		SGameUniteSDK.appKey = appKey;
		SGameUniteSDK.callback = callback;
		try
		{
			ApplicationInfo appInfo = a.getPackageManager()
					.getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
			// A missing key gives 0 and so the string "0", which passes the check below; that
			// check only fires when the package lookup throws and no earlier value was set.
			channelId = "" + appInfo.metaData.getInt("norlazaChannelId");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if (channelId == null || channelId.equals("") )
		{
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(a,"channelId is null,fail init",Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// The firstInit preference file keeps the channel id returned by the server; an empty
		// stored value marks the first run, otherwise the stored id replaces the manifest one.
		SharePerencesUtil sp = new SharePerencesUtil();
		sp.init(a, "firstInit");
		String localChannel = sp.loadString("Channelid");
		GALog.print("localChannel = " + localChannel);
		final boolean isDoFirstInit;
		if (localChannel.equals(""))//第一次初始化
		{
			isDoFirstInit = true;

		}else{
			isDoFirstInit = false;
			channelId = localChannel;
		}

		// The adapter receives channelId as it is at this point; a later update from doFristInit
		// changes only the static field.
		if (isHaveInstance())
		{
			instance.setCallBack(a,appId,appKey,channelId,callback);
		}else{
			NorlaZaSdk.getInstance().init(a,appId,appKey,new NorlaZaDelegate(){
				@Override
				public void onRegister(String account) {
					
				}
				@Override
				public void onLogout()
				{
					// These delegate methods call the static callback without a null check, so
					// this path needs a non-null callback from init.
					SGameUniteSDK.callback.logout();
				}
				@Override
				public void onLoginFinish(String account, String token,String uid) {
					// NorlaZaSdk reports (account, token, uid), and the arguments are reordered
					// to match the callback's (uid, token, username).
					SGameUniteSDK.callback.loginFinish(uid,token,account);
				}
				@Override
				public void onInitFinish(boolean isinit) {
					
				}
				
			});
			
		}
		if (isDoFirstInit)
		{
			// Runs only on the first launch; on success the returned value, carried in err, is
			// saved and becomes channelId for later calls and later launches.
			GALoginCenter.getInstance().doFristInit(appId, appKey, channelId, new GALoginCenter.GALoginCenterListener(){
				@Override
				public void completion(Boolean isSuccess, String err)
				{
					GALog.print("net get channelId = " + err);
					if (isSuccess)
					{
						sp.save("Channelid",err);
						channelId = err;
						isHaveInstance();
					}
				}
			});

		}

	}
	/**
	 * The lifecycle hooks only forward when an adapter exists; onResume and onPause are the only
	 * ones that fall back to NorlaZaSdk.
	 */
	public static void onCreate(Activity activity)
	{
		
		if (isHaveInstance())
		{
			instance.onCreate(activity);
		}
	}
	public static void onStart(Activity a)
	{
		if (isHaveInstance())
		{
            instance.onStart(a);

		}
	}
	public static void onRestart(Activity a)
    {
        if (isHaveInstance())
        {
            instance.onRestart(a);

        }
    }
    /**
     * Falls back to NorlaZaSdk.onResume when no adapter is loaded; onPause below does the same.
     */
    public static void onResume(Activity a)
    {
        if (isHaveInstance())
        {
            instance.onResume(a);

        }else{
			NorlaZaSdk.getInstance().onResume();
		}
    }
    public static void onPause(Activity a)
    {
        if (isHaveInstance())
        {
            instance.onPause(a);
        }else{
			NorlaZaSdk.getInstance().onPause();
		}
    }

    public static void onStop(Activity a)
    {
        if (isHaveInstance())
        {
            instance.onStop(a);
        }
    }
    public static void onDestroy(Activity a)
    {
        if (isHaveInstance())
        {
            instance.onDestroy(a);
        }
    }
    public static void onNewIntent(Activity a,Intent intent)
    {
        if (isHaveInstance())
        {
            instance.onNewIntent(a,intent);
        }
    }

	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		if (isHaveInstance())
		{
			instance.onActivityResult(act,requestCode,resultCode,data);
		}
	}

	public static void onWindowFocusChanged(Activity act, boolean hasFocus) {
		if (isHaveInstance())
		{
			instance.onWindowFocusChanged(act,hasFocus);
		}
	}

    public static void showLoginView(Activity a)
    {
    	if (isHaveInstance())
        {
            instance.showLogin(a);
        }else{
			NorlaZaSdk.getInstance().showLogin();
		}
    }
    public static void logout()
    {
    	// With an adapter, the game's callback is told of the logout here, after the adapter's own
    	// logout; without one, NorlaZaSdk handles the logout.
    	if (isHaveInstance())
        {
            instance.logout();
            Log.i("abc","SGameUniteSDK.callback = " + SGameUniteSDK.callback);
            if (SGameUniteSDK.callback != null) {
                SGameUniteSDK.callback.logout();
            }
        }else{
			NorlaZaSdk.getInstance().logout();
		}

    }

	/**
	 * 渠道支付成功后回调的函数
	 */
	public static void OnPaySuccess(String cpOrderId,int money, String uid)
	{
		Log.i("abc","OnPaySuccess ");
		if (isHaveInstance())
		{
			instance.OnPaySuccess(cpOrderId,money,uid);
		}
	}

	/**
	 * Two separate isHaveInstance branches: without an adapter, a real-name check runs on a worker
	 * thread and NorlaZaSdk opens payment only when it returns false. With an adapter, the isQZF
	 * check runs first and, when it returns false, an order is fetched and handed to the adapter.
	 * rate is used only on the adapter path.
	 */
	public static void showPayment(final Activity activity, final int money, final int rate, final String productName, final String uid, final String roleId, final String serverId,
			final String level, final String vipLevel, final String cpOrderId, final String cpExpand)
    {
    	
    	if ( isHaveInstance())
        {
    		
    	}else{
    		 // 实名接口
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isRealName = SGameUtil.isRealName(activity, appId, appKey, channelId,money,productName, uid, roleId, serverId, level, vipLevel, cpOrderId, cpExpand);
					if (isRealName == false)//非实名直接掉充值
					{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								NorlaZaSdk.getInstance().showPayment(money,productName,uid,roleId,serverId, cpOrderId,cpExpand );
							}
						});
					}
				}
			}).start();
		}

		if(isHaveInstance())
        {
			// 充值前置接口
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isQZF = SGameUtil.isQZF(activity, appId, appKey, channelId,money,productName, uid, roleId, serverId, level, vipLevel, cpOrderId, cpExpand);
					if (isQZF == false)//非前置
					{
						// Both isQZF and getOrderId run on this worker thread; money is passed as
						// a string, for example 6 becomes "6".
						final String resOrderId  = SGameUtil.getOrderId(activity, appId, appKey, channelId, productName, uid, roleId, serverId, money+"", cpOrderId, cpExpand );
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String cpOrderSerial = null;
								try {
									// A reply that does not parse or lacks cpOrder_id leaves
									// cpOrderSerial null, so a toast is shown instead of opening
									// payment.
									JSONObject jsonObject = new JSONObject(resOrderId);
									if (jsonObject != null)
									{
										cpOrderSerial = jsonObject.optString("cpOrder_id",null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (cpOrderSerial == null)
								{
									Toast.makeText(activity,"\u4e0b\u5355\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u70b9\u51fb",Toast.LENGTH_SHORT).show();
								}else{
									if (SGameUniteSDK.isHaveInstance()) {
										// The adapter gets the server's cpOrder_id as its order
										// serial and the whole raw reply in place of the game's
										// cpExpand.
										SGameUniteSDK.instance.showPayment(activity, money,rate,productName,uid,roleId,serverId,
												level, vipLevel,cpOrderSerial,resOrderId );

									}
								}
							}
						});

					}
				}
			}).start();
		}
    }



	public static void setRoleData(Activity a,String roleid, String rolename, String rolelevel, String serverID,String serverName, String roleCreateTime){
		GALog.print("setRoleData roleLevel="+rolelevel);
		// Without an adapter, only the level and server id reach GALoginCenter; the other role
		// fields are dropped.
		if (isHaveInstance())
        {
            instance.submitGameInfo(a,roleid, rolename, rolelevel, serverID,serverName,roleCreateTime);
        }else{
			GALoginCenter.getInstance().setRoleLevel(rolelevel,serverID);
		}
	}
	public static void onExit(Activity act, final SDKInterface.SDKExitCallback exitCallback)
	{
		// With an adapter, exitCallback is passed through as is; otherwise a successful
		// NorlaZaSdk exit maps to onExit(true) and a cancel to onExit(false), and a null
		// exitCallback is allowed.
		if (isHaveInstance())
		{
			instance.exit(act, exitCallback);
		}else{
			NorlaZaSdk.getInstance().exit(act,new NorlaZaExit(){
				@Override
				public void onsuccessful() {
					if (exitCallback != null)
					{
						exitCallback.onExit(true);
					}
				}

				@Override
				public void oncancel() {
					if (exitCallback != null)
					{
						exitCallback.onExit(false);
					}
				}
				
			});
		}
	}
	
}
