/*
 * Builds signed GET requests to a remote server for startup reporting, login checks, payment-type
 * checks and order creation, all from the same device facts kept by the shared PhoneInfo. Each
 * builder fills a map, signs the fields present so far with getSign, then adds extra unsigned
 * fields and turns the map into a query string with mapToHttpString. The static al_id is set by
 * sendInit, and every later request sends it, so sendInit has to run first. The two init calls
 * retry on a background thread, while login, type checks and order requests block the calling
 * thread. Screens and toasts are posted to the UI thread.
 */
package com.welvinor.unitesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.norlaza.center.GAPaymentCenter;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.norlaza.util.PhoneInfo;
import com.welvinor.loginsdk.InfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SGameUtil {
    private static String devId = null;
    /**
     * Holds the sal_id passed to sendInit and stays null until then; a null value is still put
     * into each request map and so goes into the signed string.
     */
    public static String  al_id=null;

    /**
     * Whole seconds since the epoch, with the fraction dropped by integer division; for example
     * 1500999 ms becomes 1500.
     */
    public static long getTimestamp() {
        java.util.Date d = new java.util.Date();
        return (d.getTime() / 1000);
    }

    // Values concatenated in key order, hashed, then hashed again with the app key appended.
    public static String getSign(Map<String,String> data, String appKey) {
        // Keys are sorted by String natural order, which is case-sensitive, so "OSVersion" would
        // sort before "appid". Example: {appid=a1, channel_id=c, timestamp=100} gives "a1c100" to
        // hash.
        List<String> keys = new ArrayList<String>(data.keySet());
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // A null value is appended as the text "null" by StringBuilder, so a missing al_id
            // still changes the signature.
            String value = data.get(key);
            authInfo.append(value);
        }
        String sign = MD5Util.md5(authInfo.toString());
        return MD5Util.md5(sign + appKey);
    }

    /**
     * Second startup report that also carries an IMEI; only sendInit calls it, and only once it
     * has a usable IMEI.
     */
    public static void sendInitDouble(final Context cxt, String appId, String appKey, String channelId, String IMEI) {


        final PhoneInfo info = SdkUtil.getInstance().getPhoneInfo();


        final Map<String,String> map = new HashMap<>();
        map.put("appid",appId);
        map.put("channel_id",channelId);
        map.put("al_id",al_id);
        map.put("equipment",  Http_Client.requestEncodeStr( SdkUtil.getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid", info.getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("operator",info.getOperator());
        map.put("resolution", info.getPhoPixX()+"*"+ info.getPhoPixY());
        map.put("net", info.getNetType());
        map.put("timestamp",""+getTimestamp());
        // Only the fields put before this line are signed; OSVersion and imei are sent but not
        // covered by the sign.
        map.put("sign",getSign(map,appKey));
        map.put("OSVersion", info.getPhoVersion());
        map.put("imei",IMEI);

        final StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append( SGameUniteSDK.getSdkUrl()+appId+"/initDouble?");
        urlBuffer.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Loops until the server returns any non-null body, waiting 500 ms after each
                // null; the body itself is never read, and an interrupt is printed and the loop
                // carries on.
                while (true) {
                    String res = Http_Client.httpClientGet(urlBuffer.toString());
                    if(res==null){
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        break;
                    }
                }
            }
        }).start();

    }


    public static void sendInit(final  Context cxt,String appId, String appKey, String channelId, String sal_id) {
        Log.i("abc","20200312");
        // Stored before the map is built so this request and every later builder send the same
        // al_id.
        al_id=sal_id;


        // The payment center gets the same ids here, and isQZF later depends on it when it creates
        // an order.
        GAPaymentCenter.getInstance().init(appId,appKey,channelId,sal_id);





        final PhoneInfo info = SdkUtil.getInstance().getPhoneInfo();
        final Map<String,String> map = new HashMap<>();
        map.put("appid",appId);
        map.put("channel_id",channelId);
        map.put("al_id",al_id);
        map.put("equipment",  Http_Client.requestEncodeStr( SdkUtil.getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid", info.getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("operator",info.getOperator());
        map.put("resolution", info.getPhoPixX()+"*"+ info.getPhoPixY());
        map.put("net", info.getNetType());
        map.put("timestamp",""+getTimestamp());
        // The sign covers the keys up to timestamp; OSVersion, put after it, is sent unsigned.
        map.put("sign",getSign(map,appKey));
        map.put("OSVersion", info.getPhoVersion());


        final StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append( SGameUniteSDK.getSdkUrl()+appId+"/init?");
        urlBuffer.append(Http_Client.mapToHttpString(map));

        // Same retry loop as in sendInitDouble, so sendInit returns at once and the report may
        // finish much later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    String res = Http_Client.httpClientGet(urlBuffer.toString());
                    if(res==null){
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        break;
                    }
                }
            }
        }).start();

        // The IMEI report is only considered when the device id carries this prefix.
        if(info.getDevId().startsWith("norlaza_")){
            String ime = info.getImei();
            // A null, empty or listed placeholder IMEI leads to no second report.
            if(ime == null ||ime.equals("") || ime.equals("000000000000000") || ime.equals("00000000") || ime.equals("0")){

            }else{
                // An empty stored value means no IMEI report has been recorded yet; the IMEI is
                // recorded right after the retry thread starts, before the server has answered.
                String initData = info.getInitDouble();
                if(initData == null || initData.equals("")) {
                    sendInitDouble(cxt, appId, appKey, channelId, ime);
                    info.setInitDouble(ime);
                }
            }
        }

    }


    /**
     * Runs the GET on the calling thread and returns the raw body, or whatever httpClientGet gives
     * on failure; the loops above treat null as failure.
     */
    public static String sendVerifyLogin(Activity act,String appId, String appKey, String channelId, String uid, String token,String ext) {
        Log.i("abc","ext = "+ext);

        PhoneInfo info = SdkUtil.getInstance().getPhoneInfo();
        Map<String,String> map = new HashMap<>();
        map.put("appid",appId);
        map.put("channel_id",channelId);
        map.put("al_id",al_id);
        map.put( "deviceid", info.getDevId());
        map.put( "deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("equipment",  Http_Client.requestEncodeStr( info.getPhoType()));
        map.put("token",token);
        map.put("timestamp",""+getTimestamp());
        // account and ext are added after signing, so the server gets them unsigned.
        map.put("sign",getSign(map,appKey));
        map.put("account",uid);
        map.put("ext",ext);

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(SGameUniteSDK.getSdkUrl()+appId+"/login?");
        urlBuffer.append(Http_Client.mapToHttpString(map));

        String res = Http_Client.httpClientGet(urlBuffer.toString());

        Log.i("abc","res = "+res);
        return res;
    }

    public static boolean isRealName(final Activity act, String appId, String appkey, String channelId, int money, String productName, String uid, String roleId, String serverId, String level, String vip, String cpOrderid, String cpExpand){
        // Refused without a toast on this worker thread: NorlaZaSdk.showPayment, which runs next on
        // the UI thread, tells the player.
        if(money <= 0){
            return false;
        }
        if(uid == null){
            return false;
        }
        // Asks the getType endpoint whether real-name identification is needed. The request
        // matches isQZF's, but the base URL comes from getApiUrl instead of getSdkUrl.
        long timestam = getTimestamp();
        StringBuffer Url = new StringBuffer();
        Map<String,String> map = new HashMap<String,String>();
        map.put("channel_id",channelId);
        map.put("al_id",al_id);
        map.put("deviceid", SdkUtil.getInstance().getPhoneInfo().getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put( "account",uid);
        map.put( "appid", appId);
        map.put( "serverId", serverId);
        map.put( "role_id", roleId);
        map.put( "level", level);
        map.put( "vip", vip);
        map.put( "timestamp", ""+timestam);
        map.put( "sign", getSign( map, appkey));

        Url.append(	SGameUniteSDK.getApiUrl()+appId+"/getType?");

        Url.append(Http_Client.mapToHttpString(map));

        String httpReturn = Http_Client.httpClientGet(Url.toString());

        if(httpReturn != null ){
            Log.i("abc", httpReturn);

            try {
                JSONObject jsonObject  = new JSONObject(httpReturn);
                int res = jsonObject.optInt("ret");
                String data =jsonObject.optString("data");
                // data may be a nested object or a JSON string, because optString returns the
                // object's text either way. If data is missing, the empty string makes this
                // constructor throw, and the method returns false.
                JSONObject jsonObject1 = new JSONObject(data);
                final int type = jsonObject1.optInt("type",0);
                final int identify = jsonObject1.optInt("identify",0);
                final String url =  jsonObject1.optString("url","");
                // true only when ret is 1 and identify is 1. For example
                // {"ret":1,"data":{"identify":1}} opens the real-name screen and returns true,
                // while identify 0 or a null body returns false.
                if(res ==1) {
                    if(identify == 1) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NorlaZaSdk.getInstance().showRealName();
                            }
                        });
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return false;
    }



    /**
     * A true result means the payment has been taken over here. That happens for a zero or
     * negative amount, and also when the server answers with a positive type, in which case the
     * order is created and InfoActivity is shown.
     */
    public static boolean isQZF(final Activity act,String appId,String appkey, String channelId, final int money,String productName, String uid, String roleId, String serverId, String level, String vip, String cpOrderid, String cpExpand){
        // true: the payment ends here, and no order is made.
        if(money <= 0){
            showToast(act, "支付金额为0");
            return true;
        }
        // A null uid shows a toast but returns false, unlike the zero-amount case.
        if(uid == null){
            showToast(act, "uid为null");
            return false;
        }
        long timestam = getTimestamp();
        StringBuffer Url = new StringBuffer();
        Map<String,String> map = new HashMap<String,String>();
        map.put("channel_id",channelId);
        map.put("al_id",al_id);
        map.put("deviceid", SdkUtil.getInstance().getPhoneInfo().getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put( "account",uid);
        map.put( "appid", appId);
        map.put( "serverId", serverId);
        map.put( "role_id", roleId);
        map.put( "level", level);
        map.put( "vip", vip);
        map.put( "timestamp", ""+timestam);
        map.put( "sign", getSign( map, appkey));

        Url.append(	SGameUniteSDK.getSdkUrl()+appId+"/getType?");

        Url.append(Http_Client.mapToHttpString(map));

        String httpReturn = Http_Client.httpClientGet(Url.toString());

        if(httpReturn != null ){
            Log.i("abc", httpReturn);

            try {
                JSONObject jsonObject  = new JSONObject(httpReturn);
                int res = jsonObject.optInt("ret");
                String data =jsonObject.optString("data");
                JSONObject jsonObject1 = new JSONObject(data);
                final int type = jsonObject1.optInt("type",0);
                final String url =  jsonObject1.optString("url","");
                if(res ==1) {
                    // Example: {"ret":1,"data":{"type":2}} creates the order through the payment
                    // center and opens InfoActivity. A type of 0, ret other than 1, or a parse
                    // error returns false.
                    if(type > 0){
                        GAPaymentCenter.getInstance().createOrder(money,productName,uid,roleId,serverId,cpOrderid,cpExpand);
                        showView(act);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }




    /**
     * Synchronous order request where money arrives as a string and is sent as given.
     */
    public static String getOrderId(Activity activity, String appId, String appKey, String channelId, String productName, String uid, String roleId, String serverId, String money, String cpOrderId, String cpExpand) {



        Map<String,String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("deviceid", SdkUtil.getInstance().getPhoneInfo().getDevId());
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put( "equipment",  Http_Client.requestEncodeStr( SdkUtil.getInstance().getPhoneInfo().getPhoType()));
        map.put("account_id", uid);
        map.put("role_id", roleId);
        map.put("server_id", serverId);
        map.put("money", money);
        map.put("cpOrder_id", cpOrderId);
        map.put("timestamp", ""+getTimestamp());
        map.put("cp_expand", cpExpand);
        // The sign covers everything up to cp_expand; productName and the encoded extend value are
        // sent unsigned.
        map.put("sign", getSign(map, appKey));
        map.put("productName", productName);
        map.put("extend",  Http_Client.requestEncodeStr( SGameUniteSDK.getPayExt()));


        final StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append( SGameUniteSDK.getSdkUrl()+appId+"/RequestOrders?");
        urlBuffer.append( Http_Client.mapToHttpString(map));

        String res = Http_Client.httpClientGet(urlBuffer.toString());

        if(res != null) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                int ret=jsonObject.optInt("ret");
                // Returns the data text only when ret is 1. A null body, non-JSON text, another
                // ret, or a missing data field, where getString throws, all end in null.
                if(ret ==1 ){
                    return jsonObject.getString("data");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }


    // Called from a worker thread, so the toast is posted to the UI thread.
    private static void showToast(final Activity act, final String msg) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Package-private and used by isQZF; the start is posted to the UI thread because isQZF may
     * run on a worker thread.
     */
    static void showView(final Activity act){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(act, InfoActivity.class);
                // Sets the new-task flag on the intent before starting it from the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            }
        });
    }
}
