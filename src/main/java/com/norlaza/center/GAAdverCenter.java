/*
 * Singleton that reports app start-up to the server. init stores the identity fields and
 * immediately calls startup, which builds a signed query from PhoneInfo data and sends a GET on a
 * background thread. When the device id carries the "norlaza_" prefix and a usable IMEI exists,
 * startup also calls initDouble once. initDouble sends the same fields plus the IMEI to a separate
 * endpoint. Both methods read PhoneInfo through SdkUtil, so that must be ready before init.
 */
package com.norlaza.center;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Http_Client;
import com.norlaza.util.PhoneInfo;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.HashMap;
import java.util.Map;

public class GAAdverCenter extends Center{

	private static GAAdverCenter instance;

	private GAAdverCenter() {
		
	}

	/**
	 * Created lazily on first use and shared afterwards, so values set by init persist for every
	 * later caller.
	 */
	public static GAAdverCenter getInstance() {
		if (instance == null) {
			instance = new GAAdverCenter();
		}
		return instance;
	}
	
	public void init(String appId, String appKey, String channelId, String al_id) {
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;
		this.al_id = al_id;
		
		// startup runs right away, so appId, appKey (needed by getSign), channelId and al_id are
		// assigned above it first.
		startup();
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public void initDouble(String IMEI) {
	    final long timestam = getTimestamp();
	    Map<String, String> map = new HashMap<String, String>();
        
	    PhoneInfo info = SdkUtil.getInstance().getPhoneInfo();
        map.put("appid", appId);
        map.put("channel_id", channelId); 
        map.put("al_id", al_id);
        map.put("equipment", Http_Client.requestEncodeStr(info.getPhoType()));
        map.put("deviceid", info.getDevId());
        map.put("operator", info.getOperator());
        map.put("resolution", info.getPhoPixX() + "*" + info.getPhoPixY());
        map.put("net", info.getNetType());
        map.put("timestamp", "" + timestam);
        map.put("deviceid2", info.getOaid());
        // The sign covers only the keys put so far; OSVersion and imei are added afterwards and
        // are not part of it.
        map.put("sign", getSign(map));
        map.put("OSVersion", info.getPhoVersion());
        map.put("imei", IMEI);
        
		
		// The URL is the API base, then appId, then "/initDouble?", then the encoded parameter
		// map.
		final String Url = SGameUniteSDK.getApiUrl() + appId + "/initDouble?" + Http_Client.mapToHttpString(map);
		
        // The request runs on a new thread so the caller is not blocked. The response is only
        // logged, and a null result is dropped with no retry.
        Thread task = new Thread( 
                new Runnable() {
                    public void run() {
                        String httpReturn = Http_Client.httpClientGet(Url);
                        if (httpReturn != null) {
                        	GALog.print("initDouble:"+httpReturn);
                        }
                    }
                });
            task.start();
        
	}
	
	
	public void startup() {
		
	    final long timestam = getTimestamp();
	    Map<String, String> map = new HashMap<String, String>();
        
	    PhoneInfo info = SdkUtil.getInstance().getPhoneInfo();
        map.put("appid", appId);
        map.put("channel_id", channelId); 
        map.put("al_id", al_id);
        map.put("equipment", Http_Client.requestEncodeStr(info.getPhoType()));
        map.put("deviceid", info.getDevId());
        map.put("operator", info.getOperator());
        map.put("resolution", info.getPhoPixX() + "*" + info.getPhoPixY());
        map.put("net", info.getNetType());
        map.put("timestamp", "" + timestam);
        map.put("deviceid2", info.getOaid());
        // As in initDouble, the sign is computed before OSVersion is added, so OSVersion is
        // unsigned.
        map.put("sign", getSign(map));
        map.put("OSVersion", info.getPhoVersion());
        
		
		final String Url = SGameUniteSDK.getApiUrl() + appId + "/init?"+ Http_Client.mapToHttpString(map);
		
        Thread task = new Thread( 
                new Runnable() {
                    public void run() {
                        String httpReturn = Http_Client.httpClientGet(Url);
                        if (httpReturn != null) {
                        	GALog.print("startup:"+httpReturn);
                        }
                    }
                });
            task.start();
		
            // 生成的设备id且存在有效imei时，仅上报一次imei
            if (info.getDevId().startsWith("norlaza_")) {
    			String ime = info.getImei();
    			// Rejects a null or empty IMEI and the values "0", "00000000" and
    			// "000000000000000".
    			if (ime != null && !ime.equals("") && 
    				!ime.equals("000000000000000") && !ime.equals("00000000") && !ime.equals("0") ) {
    				String initData = info.getInitDouble();
    				// setInitDouble stores the IMEI right after the request thread starts. Later
    				// start-ups then see a non-empty marker and skip, whether or not that request
    				// succeeded.
    				if (initData == null || initData.equals("")) {
    					initDouble(ime);
    					info.setInitDouble(ime);
    				}
    			}
            }
	}
}
