/*
 * Singleton holding a single pending purchase. createOrder stores the order fields. getUrl then
 * turns them, plus PhoneInfo device data and a timestamp, into a payment URL, and getJsonStr
 * builds a JSON summary using GALoginCenter's app and channel ids. Every createOrder overwrites
 * the previous values, so only one order is held at a time. Calling getUrl before createOrder
 * sends 0 and nulls. A PaymentCallback can be stored with setCb and read back by other code
 * through getCb.
 */
package com.norlaza.center;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.Http_Client;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GAPaymentCenter extends Center{

	private static GAPaymentCenter instance;
	
	/**
	 * The amount is in hundredths of the display unit; getMoney divides by 100.
	 */
	private int money;
	private String productName;
	
	/**
	 * This field hides Center.account, so the overriding getAccount returns the order's account
	 * rather than the login account.
	 */
	private String account;
	private String roleId;
	private String serverId;
	private String cpOrderid;
	private String cpExpand;
	
	private String orderId;
	private String strUrl;

	
	private GAPaymentCenter() {
	}
	
	public static GAPaymentCenter getInstance() {
		if (instance == null) {
			instance = new GAPaymentCenter();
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
    }
    
    
    public String getUrl() {
        final long timestam = getTimestamp();
        Map<String, String> map = new HashMap<String, String>();
        
        // The int is turned into a string, so 600 becomes "600".
        map.put("money", money + "");
        map.put("productName", productName);
        map.put("appId", this.appId);
        map.put("channelId", channelId);
        map.put("al_id", al_id);
        map.put("cpOrderId", cpOrderid);
        map.put("roleId", roleId);
        map.put("serverId", serverId);
        map.put("accountId", account);
        map.put("cp_expand", cpExpand);
        map.put("equipment", Http_Client.requestEncodeStr(SdkUtil.getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid", SdkUtil.getInstance().getPhoneInfo().getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("timestamp", "" + timestam);

        // The payment path is "pp/pp.php" under the API base. Unlike the other centers, it has no
        // appId segment, and the map gets no sign entry.
        final String base = SGameUniteSDK.getApiUrl() + "pp/" + "pp.php";
        // Kept in strUrl, but every call rebuilds it with a fresh timestamp.
        strUrl = base + "?" + Http_Client.mapToHttpString(map);
        return strUrl;
    }
    
 
    public void createOrder(int money, String productName, String account, String roleId, 
    		String serverId, String cpOrderid, String cpExpand) {
        this.money = money;
        this.productName = productName;
        this.account = account;
        this.roleId = roleId;
        this.serverId = serverId;
        this.cpOrderid = cpOrderid;
        this.cpExpand = cpExpand;
    }
    
    
    public int getIntMoney() {
		return this.money;
    }
    
    public double getMoney() {
        // Floating division, so 1999 gives 19.99 and 5 gives 0.05.
        return money / 100.0;
    }
    
    public String getProductName() {
        return this.productName;
    }
    
    @Override
    public String getAccount() {
        return this.account;
    }
    
    public String getRoleId() {
        return this.roleId;
    }
    
    public String getServerId() {
        return this.serverId;
    }
    
    public String getCpOrderid() {
        return this.cpOrderid;
    }
    
    public String getCpExpand() {
        return this.cpExpand;
    }
    
    public String getOrderId() {
		//当前时间戳（毫秒）
		Date d = new Date();
		// The bill number is the current time in milliseconds. Each call makes a new one and
		// overwrites orderId, and two calls within the same millisecond return the same value.
		long stamp = d.getTime();

		StringBuffer billNOSB = new StringBuffer();
		billNOSB.append(stamp);
		return orderId = billNOSB.toString();
    }

    public String getJsonStr() {
    	final JSONObject data = new JSONObject();
    	// appid and channel_id are read from GALoginCenter, not from this instance, so that center
    	// must already be initialised.
    	GALoginCenter center = GALoginCenter.getInstance();
    	try {
	    	data.put("appid", center.appId);
	    	data.put("channel_id", center.channelId);
	    	data.put("account_id", this.account);
	    	data.put("role_id", this.roleId);
	    	data.put("server_id", this.serverId);
	    	// "order_id" carries the order id passed to createOrder, not the timestamp from
	    	// getOrderId.
	    	data.put("order_id", this.cpOrderid);
    	} catch (JSONException ex) {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(ex);
    	}
        return data.toString();
    }
    
    
    private PaymentCallback cb;
    public PaymentCallback getCb() {
    	return cb;
    }
    
    public interface PaymentCallback {
    	/**
    	 * Receives a boxed Boolean, so a caller may pass null as well as true or false.
    	 */
    	public void callback(Boolean success);
    }
    public void setCb(PaymentCallback cb) {
    	this.cb = cb;
    }
}
