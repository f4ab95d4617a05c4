/*
 * Singleton that reports game-side events to the server: role creation, role login and gift-code
 * binding. init caches the app and channel ids plus the device id. Each report builds a parameter
 * map, signs it with getSign and appends it to an appId-scoped path. It then sends a GET on a
 * background thread and only logs the reply. The role reports take account and uid from
 * GALoginCenter, so both init and the login center's state should be in place before calling them.
 */
package com.norlaza.center;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Http_Client;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.HashMap;
import java.util.Map;

public class GAGSCenter extends Center{

	private static GAGSCenter instance;
	
	private GAGSCenter() {
	}
	
	public static GAGSCenter getInstance() {
		if (instance == null) {
			instance = new GAGSCenter();
		}
		return instance;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
    public void init(String appId, String appKey, String channelId, String al_id) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.al_id = al_id;
        // The device id is captured once here, so later reports keep using this value even if
        // PhoneInfo changes.
        this.deviceId = SdkUtil.getInstance().getPhoneInfo().getDevId();
    }
    
    
    /**
     * 上报角色创建
     * @param roleId
     * @param roleName
     */
    public void roleRegist(String roleId, String roleName) {
    	
        // The seconds timestamp is stored as a string so it can go into the signed map.
        final String time = "" + getTimestamp();
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("appid", appId); 
        map.put("channel_id", channelId); 
        map.put("al_id", al_id);
        map.put("deviceid", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        // Account and uid come from the GALoginCenter singleton; the inherited account and uid
        // fields of this instance are never set in this class.
        map.put("account", GALoginCenter.getInstance().getAccount());
        map.put("account_id", GALoginCenter.getInstance().getUid());
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("timestamp", time);
        // The sign is put last, so it covers every field above it.
        map.put("sign", getSign(map));
        
        //转化为URL
        String data = Http_Client.mapToHttpString(map);
        
        final StringBuffer Url = new StringBuffer();
        // Role creation goes to the "/roleRegist" endpoint under appId.
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/roleRegist?");
        Url.append(data);
        
        // The GET runs off the caller's thread. Failures are silent, and a non-null reply is only
        // logged.
        Thread task = new Thread( 
            new Runnable() {
                public void run() {
                    String httpReturn = Http_Client.httpClientGet(Url.toString());
                    if (httpReturn != null) {
                        GALog.print("httpReturn = " + httpReturn);
                    }
                }
            });
        task.start(); 
    }
    
    
    /**
     * Sends exactly the same fields as roleRegist, but to the "/roleLogin" endpoint.
     */
    public void accLogin(String roleId, String roleName) {
        final String time = "" + getTimestamp();
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("appid", appId); 
        map.put("channel_id", channelId); 
        map.put("al_id", al_id);
        map.put("deviceid", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("account", GALoginCenter.getInstance().getAccount());
        map.put("account_id", GALoginCenter.getInstance().getUid());
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("timestamp", time);
        // Signed over all ten fields, with the same layout as roleRegist.
        map.put("sign", getSign(map));
        
        //转化为URL
        String data = Http_Client.mapToHttpString(map);
        
        final StringBuffer UrlLogin = new StringBuffer();
        // The endpoint is "/roleLogin" even though the method is named accLogin.
        UrlLogin.append(SGameUniteSDK.getApiUrl() + appId + "/roleLogin?");
        UrlLogin.append(data);
        
        Thread task = new Thread( 
            new Runnable() {
                public void run() {
                    String httpReturn = Http_Client.httpClientGet(UrlLogin.toString());
                    if (httpReturn != null) {
                        GALog.print("httpReturn = " + httpReturn);
                    }
                }
            });
        task.start(); 
    }
    
    
    
    /**
     * 上报礼包码绑定
     * @param roleId
     * @param roleName
     * @param giftCode
     */
    public void gsBind(String roleId, String roleName, String giftCode) {
        final String time = "" + getTimestamp();
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("appid", appId); 
        map.put("channel_id", channelId); 
        map.put("al_id", al_id);
        // The key here is "device_id" with an underscore, unlike "deviceid" in the role reports,
        // and no account or account_id is sent.
        map.put("device_id", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("gift_code", giftCode);
        map.put("timestamp", time);
        // The sign covers the gift code together with the role and device fields.
        map.put("sign", getSign(map));

        //转化为URL
        String data = Http_Client.mapToHttpString(map);
        
        final StringBuffer Url = new StringBuffer();
        // Gift-code binding goes to the "/gsBind" endpoint.
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/gsBind?");
        Url.append(data);
        
        Thread task = new Thread( 
            new Runnable() {
                public void run() {
                    String httpReturn = Http_Client.httpClientGet(Url.toString());
                    if (httpReturn != null) {
                        GALog.print("httpReturn = " + httpReturn);
                    }
                }
            });
        task.start(); 
    }

}
