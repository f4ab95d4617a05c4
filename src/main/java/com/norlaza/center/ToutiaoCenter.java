/*
 * Singleton that starts two attribution libraries, TurboAgent and TeaAgent, from the app's
 * manifest meta-data, then forwards lifecycle, registration, payment and user events to whichever
 * one started. init must run first. It sets the isCallks and isCall flags that gate every other
 * method, and while both are false those methods do nothing except log. Each library is keyed only
 * by whether its numeric id in the meta-data is non-zero.
 */
package com.norlaza.center;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.norlaza.util.GALog;
import com.welvinor.unitesdk.SGameUniteSDK;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class ToutiaoCenter {
	private static ToutiaoCenter instance;

	/**
	 * True once TeaAgent is configured, that is, when the TTAid meta-data is non-zero.
	 */
	private boolean isCall;
	/**
	 * True once TurboAgent is configured, that is, when the KSAid meta-data is non-zero.
	 */
	private boolean isCallks;
	
	private ToutiaoCenter() {
		isCall = false;
		isCallks = false;
	}

	public static ToutiaoCenter getInstance() {
		if (instance == null) {
			instance = new ToutiaoCenter();
		}
		return instance;
	}

	
	public void init(Activity act) {		
		String ttAppName = null;
		// A value of 0 means "not configured"; getInt also returns 0 when the key is absent.
		int ttAid = 0;

        try {
        	ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
            // Appending "" turns a missing name into the text "null" rather than a null reference.
            ttAppName = appInfo.metaData.getString("TTAppName")+"";
            ttAid = appInfo.metaData.getInt("TTAid", 0);
            

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
		String ksAppName = null;
		int ksAid = 0;

        try {
        	ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
        	// Same meta-data lookup as above, but for the KS keys.
        	ksAppName = appInfo.metaData.getString("KSAppName")+"";
        	ksAid = appInfo.metaData.getInt("KSAid", 0);
        	
        	
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        
        // TurboAgent is enabled only when KSAid is non-zero.
        this.isCallks = (ksAid != 0);
        GALog.print("-------------------------->ksAppName ="+ ksAppName);
        GALog.print("-------------------------->ksAid ="+ ksAid);
        GALog.print("-------------------------->ksIsCall ="+ isCallks);
		if (this.isCallks) {
			// 仅在主进程初始化
			if (act.getPackageName().equals(getProcessName(act))) {
				GALog.print("-------------------------->TurboAgent.init");
				TurboAgent.init(
                        TurboConfig.TurboConfigBuilder.create(act)        //1.设置全局上下文context
                                .setAppId( String.valueOf(ksAid) )                    //2.设置appId
                                .setAppName(ksAppName)                //3.设置应用名
                                .setOAIDProxy(new OAIDProxy() {         //4.设置OAID提供者
                                    @Override
                                    public String getOAID() {
                            			// The OAID is read when the library asks for it. It is an
                            			// empty string until SGameUniteSDK.oaid has been set.
                            			String oaid = "";
                                    	if (SGameUniteSDK.oaid != null) {
                                			GALog.print("-------------------------->TurboAgent oaid =" + SGameUniteSDK.oaid);
                                			oaid = SGameUniteSDK.oaid;
                                    	} else {
                                			GALog.print("-------------------------->TurboAgent oaid null");
                                    	}

                                    	return oaid;
                                    }
                                })
                                .setEnableDebug(true)                   //5.开启Debug日志打印
                                .build()           //6.生成配置
						);
			}
		}
		
        // TeaAgent is enabled only when TTAid is non-zero, and always with the fixed channel
        // "norlaza".
        this.isCall = !(ttAid == 0);
        GALog.print("-------------------------->ttAppName ="+ ttAppName);
        GALog.print("-------------------------->ttAid ="+ ttAid);
        GALog.print("-------------------------->ttIsCall ="+ isCall);
		if (this.isCall) {
			TeaAgent.init(TeaConfigBuilder.create(act)
					.setAppName(ttAppName).setChannel("norlaza")
					.setAid(ttAid)
					.createTeaConfig());
		}
	}
	
	/**
	 * True if at least one of the two libraries was enabled by init.
	 */
	public boolean isCall() {
		return this.isCall || this.isCallks;
	}
	
	public String getProcessName(Context context) {
		String sCurProcessName = null;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans the running processes for this pid; the name stays null if no entry matches.
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					sCurProcessName = appProcess.processName;
				}
			}
			return sCurProcessName;
		} catch (Exception e) {
			// Any failure during the scan is printed, and the method then returns whatever name
			// was found so far, possibly null.
			e.printStackTrace();
		}
		return sCurProcessName;
	}
	
	
	/**
	 * Only TurboAgent receives an app-active signal; TeaAgent has no hook here.
	 */
	public void onCreate() {
        if (this.isCallks) {
        	GALog.print("-------------------------->isCallks onAppActive " + this);
        	TurboAgent.onAppActive();
       }
	}
	
	/**
	 * Each enabled library gets the resume, and onPause mirrors it, so the two should be called in
	 * pairs from the activity lifecycle.
	 */
	public void onResume(Activity act) {
        if (this.isCallks) {
        	GALog.print("-------------------------->isCallks onResume " + this);
			TurboAgent.onPageResume(act);
		}
        
        if (this.isCall) {
        	GALog.print("-------------------------->ttIsCall onResume " + this);
			TeaAgent.onResume(act);
		}
	}
	
	public void onPause(Activity act) {
        if (this.isCallks) {
        	GALog.print("-------------------------->isCallks onPause2 " + this);
			TurboAgent.onPagePause(act);
		}
        
        if (this.isCall) {
        	GALog.print("-------------------------->ttIsCall onPause2 " + this);
			TeaAgent.onPause(act);
		}
	}
	
	
	public void onRegister() {
    	GALog.print("-------------------------->onRegister");
        if (this.isCall) {
        	GALog.print("-------------------------->ttIsCall onRegister");
			 // TeaAgent records the registration with the method "account" and success set to
			 // true.
			 EventUtils.setRegister("account", true);
		}
        if (this.isCallks) {
        	GALog.print("-------------------------->isCallks onRegister");
			TurboAgent.onRegister();
		}
	}
	
	public void onPay(int money) {
    	GALog.print("--------------------------> onPay" + money);
    	if (this.isCallks) {
        	// Integer division truncates the hundredths amount: 1999 becomes 19 and 50 becomes 0.
        	GALog.print("-------------------------->isCallks onPay" + (money/100));
    		TurboAgent.onPay(money/100);
    	}
        if (this.isCall) {
        	GALog.print("-------------------------->ttIsCall onPay" + (money/100));
			// The purchase is sent with fixed item fields, quantity 1, success true, and the same
			// truncated amount.
			EventUtils.setPurchase("金币", "金币", "008", 1, "wechat", "¥", true, money/100);
		}
	}
	
	/**
	 * Only TeaAgent receives the user id; TurboAgent gets nothing here.
	 */
	public void setUser(String uid) {
        if (this.isCall) {
        	GALog.print("-------------------------->ttIsCall setUser" + uid);
        	TeaAgent.setUserUniqueID(uid);
		}
	}
}
