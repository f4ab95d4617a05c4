/*
 * Base class for the singleton report centers. It holds the shared app, channel, login and device
 * identity fields that each subclass fills in its own init method, and supplies two helpers: a
 * seconds timestamp and getSign, which subclasses call on their finished parameter maps before
 * sending a request.
 */
package com.norlaza.center;

import android.app.Activity;

import com.norlaza.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Center {

	protected Activity activity;
    
    /** 游戏身份标识 */
	protected String appId;
    protected String appKey;
	
    /** 登陆标识 */
	protected String account;
	protected String uid;
	protected String token;
	
	/** 渠道标识 */
	protected String channelId;
	protected String al_id;
	
	/** 设备标识 */
	protected String deviceId; 
	
	protected Center() {
	}

	/**
	 * 当前时间戳（秒）
	 */
    protected long getTimestamp() {
        //当前时间戳
        Date d = new Date();
        // Integer division turns milliseconds into whole seconds, so 1500 ms gives 1; every signed
        // "timestamp" parameter uses this unit.
        long stamp = (d.getTime()) / 1000;
        return stamp;
    }
	
	/**
	 * md5(md5(按键排序后的值拼接) + appKey)
	 */
	protected String getSign(Map<String, String> data){
		
		// 排序
		List<String> keys = new ArrayList<String>(data.keySet());
		// Sorting the keys makes the signature independent of HashMap iteration order.
		Collections.sort(keys);

		StringBuilder authInfo = new StringBuilder();
		for(int i=0; i < keys.size(); i++){
			String key = keys.get(i);
			String value = data.get(key);
			// Only values are joined, without keys or separators, so {b:"2", a:"1"} yields "12"; a
			// null value is appended as the text "null".
			authInfo.append(value);
		}
		
		//md5
		String sign = MD5Util.md5(authInfo.toString());
		// The first hash is combined with appKey and hashed again, so appKey must be assigned by a
		// subclass's init before any request is signed.
		return MD5Util.md5(sign + appKey);
	}
	
	
	
	/**
	 * 获取账号
	 * @return account
	 */
	public String getAccount() {
		return account;
	}
	
	/**
     * 获取当前登录用户uid
     * @return uid
     */
    public String getUid(){
		return uid;
    }
    
    /**
     * 获取当前登录用户token
     * @return token
     */
    public String getToken(){
		return token;
    }
    
  
    /**
     * 返回AppId，调试定位
     * @return appId
     */
    public String getAppId(){
		return this.appId;
    }
    
    public String getAppKey(){
		return this.appKey;
    }
    
    public String getal_id(){
		return this.al_id;
    }
    
    
    /**
     * 返回渠道号，调试定位
     * @return channelId
     */
    public String getChannelId(){
		return this.channelId;
    }
    
    /**
     * 返回设备id
     * @return deviceId
     */
    public String getDeviceId(){
		return this.deviceId;
    }
    
}
