/*
 * Wraps the account server's HTTP API for a game SDK: password, session and phone-code login,
 * registration, password change and reset, phone binding, real-name checks, role-level and
 * heartbeat reports, and order checks. Each request method fills a parameter map from the values
 * set by init, adds a timestamp, and adds a sign computed over the entries put so far. It then
 * sends a GET, or a POST for the account register, on a new thread. That worker thread parses the
 * JSON reply, where ret 1 means success in most methods, and reports through
 * GALoginCenterListener.completion on the same thread. Successful logins store account, token,
 * uid, phone, session and related flags in the single shared instance, where later requests and
 * the getters read them.
 */
package com.norlaza.center;

import android.app.Activity;
import android.util.Log;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;
import com.norlaza.util.Http_Client;
import com.norlaza.util.MD5Util;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录API类
 */
public class GALoginCenter extends Center {

    /**
     * Created lazily by getInstance. Every caller, doLoginAgain included, works on this one
     * object, so login results stored on it are visible everywhere.
     */
    private static GALoginCenter instance;

    /**
     * These are the values stored into login_type: login sets ACCOUNTLOGIN, loginByPhone sets
     * PHONELOGIN and quickLogin sets SESSIONLOGIN. The two phone quick-login methods leave
     * login_type unchanged.
     */
    public static int ACCOUNTLOGIN = 0;
    public static int PHONELOGIN = 1;
    public static int SESSIONLOGIN = 2;

    /**
     * Set from the reply of login, quickLogin and loginByPhone, and by either bindPhone on
     * success. Read through getPhone, which turns the text "null" or an empty value into null.
     */
    private String phone;// 手机号
    /**
     * After login or quickLogin this is null when the reply has no session key, but after a phone
     * login it is empty instead, because those calls pass "" or no fallback.
     */
    private String session;// 登录返回的session
    /**
     * Falls back to "0" after login and quickLogin, but to "" after loginByPhone when the reply
     * lacks it.
     */
    private String reg_type;// 账号类型
    private int login_type;// 登录方式

    /**
     * Starts at "0" and is replaced only by the three login methods that read it. realName does
     * not update it.
     */
    private String identity_num = "0"; // 实名制验证结果
    private int is_check_identity = 0; // 是否已验证实名制

    /**
     * Kept only for callers through the getters and setters below; nothing else in this class
     * reads or changes them.
     */
    private int paramy = 0;
    private int paramx = 0;
    private boolean isLeft = true;

    /**
     * Private, so the object can only be obtained through getInstance.
     */
    private GALoginCenter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GALoginCenter getInstance() {
        if (instance == null) {
            instance = new GALoginCenter();
        }
        return instance;
    }

    /**
     * 登录返回结果
     */
    public interface GALoginCenterListener {
        /**
         * For the network methods this runs on the worker thread started by the request, not on
         * the caller's thread, so UI work has to be posted back by the listener. isSuccess
         * reflects the server's ret. err holds an error text on failure; on success it is empty
         * or, for some methods, a result value such as a session or phone number.
         */
        void completion(Boolean isSuccess, String err);
    }

    /**
     * Must run before any request, since every request reads these values. deviceId is captured
     * here once, whereas the deviceid2 value is fetched fresh on each request that sends it.
     */
    public void init(Activity activity, String appId, String appKey,
            String channelId, String al_id) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.al_id = al_id;
        deviceId = SdkUtil.getInstance().getPhoneInfo().getDevId();
    }

    /**
     * Appends appid, channelid and the current uid to baseUrl as a query string. Unlike the
     * request methods it adds no timestamp or sign, and its key is channelid rather than
     * channel_id. uid is whatever the last login stored, or what logout left.
     */
    public String getUrlPara(String baseUrl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channelid", channelId);
        map.put("uid", uid);

        String strUrl = baseUrl + "?" + Http_Client.mapToHttpString(map);
        return strUrl;
    }

    /**
     * Returns a fixed literal rather than anything derived at run time.
     */
    public String getVersion() {
        return "V1.0.1";
    }

    public int getParamy() {
        return paramy;
    }

    public void setParamy(int param) {
        paramy = param;
    }

    public int getParamx() {
        return paramx;
    }

    public void setParamx(int param) {
        paramx = param;
    }

    public boolean getisLeft() {
        return isLeft;
    }

    public void setisLeft(boolean param) {
        isLeft = param;
    }

    /**
     * 返回电话号码信息
     * 
     * @return
     */
    public String getPhone() {
        // Returns null for both an empty value and the four-letter text "null", so callers test
        // one case; an unset field also yields null. Example: a login reply with phone "" gives
        // null here.
        if (phone != null && (phone.equals("null") || phone.equals(""))) {
            return null;
        }
        return phone;
    }

    /**
     * 返回登录时写入的session
     * 
     * @return
     */
    public String getSession() {
        return session;
    }

    /**
     * 返回账号注册类型
     * 
     * @return
     */
    public String getReg_type() {
        return reg_type;
    }

    /**
     * 登录方式判断
     * 
     * @return
     */
    public int getLogin_type() {
        // Holds the last of ACCOUNTLOGIN, PHONELOGIN or SESSIONLOGIN set by a successful login.
        // Before any login it is 0, which equals ACCOUNTLOGIN.
        return login_type;
    }

    /**
     * 登录返回实名制验证结果
     * 
     * @return
     */
    public String getidentity_num() {
        return identity_num;
    }

    /**
     * 返回登录时得到的is_check_identity值
     */
    public int getis_check_identity() {
        // Stays 0 until a login reply supplies is_check_identity.
        return is_check_identity;
    }

    /**
     * Turns a server ret code into the text handed to listeners. Listed codes get fixed texts, and
     * any other code falls to the default, which keeps both code and message: ret 42 with msg "x"
     * gives "出错 errCode = 42 x". Code 999, which several methods read when ret is absent, also
     * lands in the default.
     */
    private String getError(int errCode, String msg) {
        String errString = "";
        switch (errCode) {
            case -7:
                errString = "channelId错误";
                break;
            case -6:
                errString = "appId错误";
                break;
            case 1:
                errString = "成功";
                break;
            case 6:
                errString = "用户名不存在";
                break;
            case 7:
                errString = "用户名或者密码错误";
                break;
            case 8:
                errString = "注册失败，请联系客服";
                break;
            case 12:
                errString = "该账号已经被注册，请尝试登录";
                break;
            case 13:
                errString = "该手机号已被绑定，请尝试登录";
                break;
            case 3:
                errString = "参数错误";
                break;
            case 9:
                errString = "账号未绑定手机，请联系客服";
                break;
            case 20:
                // Only for this code is the server's own message shown unchanged.
                errString = msg;
                break;
            default:
                errString = "出错" + " errCode = " + errCode + " "
                        + msg;
                break;
        }
        return errString;
    }

    /*******************************************************
     * @Function : login and register **********************
     *******************************************************/

    /**
     * 登陆
     * 
     * @param accoutStr
     *            用户账号
     * @param pwd
     *            密码
     * @param listener
     *            登陆结果回调
     */
    public void login(String accoutStr, String pwd,
            final GALoginCenterListener listener) {
        // A null listener makes the whole call a no-op: no request is sent.
        if (listener == null) {
            return;
        }
        // Only the MD5 of the password goes into the request, never the typed text.
        final String md5PwdStr = MD5Util.md5(pwd);
        long curTimestamp = getTimestamp();

        Map<String, String> map = new HashMap<String, String>();
        // The account is encoded before it enters the map, so the sign is computed over the
        // encoded form.
        map.put("account", Http_Client.requestEncodeStr(accoutStr));
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("equipment",
                Http_Client.requestEncodeStr(SdkUtil
                        .getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid", deviceId);
        // deviceid2 is read from the phone info on each call, while deviceid reuses the value
        // captured by init.
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("passwd", md5PwdStr);
        map.put("timestamp", (curTimestamp + ""));
        // The sign sees only the entries put before this line, so every key that must be signed
        // has to be put above it.
        map.put("sign", getSign(map));

        final StringBuffer UrlLogin = new StringBuffer();
        // The URL is the API base, then appId as a path segment, then the endpoint, then the query
        // string built from the same map with the sign included.
        UrlLogin.append(SGameUniteSDK.getApiUrl() + appId + "/login?");
        UrlLogin.append(Http_Client.mapToHttpString(map));

        // The request runs on a new thread so the caller returns at once; the listener is later
        // called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null return is treated as a network failure below.
                String httpReturn = Http_Client.httpClientGet(UrlLogin
                        .toString());
                String errString = "";

                if (httpReturn != null) {
                    try {
                        JSONObject jObj = new JSONObject(httpReturn);
                        // optInt yields 0 when ret is missing or not numeric, and here that falls
                        // to getError's default text.
                        int errorCode = jObj.optInt("ret");
                        // getString throws when msg is absent, so a reply without msg ends in the
                        // parse-error result even when ret is 1.
                        String errorMsg = jObj.getString("msg");
                        // data holds a nested JSON object encoded as a string and is parsed again
                        // below. If data is absent, that parse throws and the caller gets the
                        // parse-error text.
                        String data = jObj.optString("data");

                        if (errorCode == 1) {
                            JSONObject jObj1 = new JSONObject(data);
                            // Every login field is overwritten before the listener runs, so
                            // getters called inside completion already see this login.
                            account = jObj1.optString("acc");
                            token = jObj1.optString("token");
                            uid = jObj1.optString("uid");
                            phone = jObj1.optString("phone");
                            // Passing null as the fallback leaves session null, not empty, when
                            // the reply lacks it.
                            session = jObj1.optString("session", null);
                            reg_type = jObj1.optString("reg_type", "0");
                            identity_num = jObj1.optString("identity_num", "0");
                            is_check_identity = jObj1.optInt("is_check_identity", 0);
                            login_type = ACCOUNTLOGIN;
                            // Success reports the still-empty errString, and the return skips the
                            // failure call at the end.
                            listener.completion(true, errString);
                            return;
                        } else {
                            errString = getError(errorCode, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errString = "登录结果出错";
                    }
                } else if (httpReturn == null) {
                    errString = "网络错误";
                }
                // Reached for a non-1 ret, a parse error or no response, each with its own text.
                listener.completion(false, errString);
            }
        }).start();
    }

    /**
     * 快速登陆
     * 
     * @param accoutStr
     *            用户账号
     * @param listener
     *            登陆结果回调
     */
    public void quickLogin(String accoutStr, String uidStr,
            String sessionStr, final GALoginCenterListener listener) {
        // Authenticates with a saved uid and session instead of a password. The caller supplies
        // all three values, as doLoginAgain does from saved account data.
        if (listener == null) {
            return;
        }
        final long curTimestamp = getTimestamp();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("equipment",
                Http_Client.requestEncodeStr(SdkUtil
                        .getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("uid", uidStr);
        map.put("account", Http_Client.requestEncodeStr(accoutStr));
        map.put("session", sessionStr);
        map.put("timestamp", (curTimestamp + ""));
        map.put("sign", getSign(map));

        final StringBuffer UrlLogin = new StringBuffer();
        // Same URL shape as login, but aimed at the session-based endpoint.
        UrlLogin.append(SGameUniteSDK.getApiUrl() + appId + "/QuicklyLogin?");
        UrlLogin.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String httpReturn = Http_Client.httpClientGet(UrlLogin
                        .toString());
                String errString = "";

                if (httpReturn != null) {
                    try {
                        JSONObject jObj = new JSONObject(httpReturn);
                        int errorCode = jObj.optInt("ret");
                        String errorMsg = jObj.getString("msg");
                        String data = jObj.optString("data");

                        if (errorCode == 1) {
                            JSONObject jObj1 = new JSONObject(data);
                            account = jObj1.optString("acc");
                            token = jObj1.optString("token");
                            uid = jObj1.optString("uid");
                            phone = jObj1.optString("phone");
                            session = jObj1.optString("session", null);
                            reg_type = jObj1.optString("reg_type", "0");
                            identity_num = jObj1.optString("identity_num", "0");
                            is_check_identity = jObj1.optInt("is_check_identity", 0);
                            // Marks the login as session-based; all other fields are set exactly
                            // as in login.
                            login_type = SESSIONLOGIN;
                            listener.completion(true, errString);
                            return;
                        } else if (errorCode == 0) {
                            errString = "账号验证过期，请重新登录";
                        } else {
                            errString = getError(errorCode, errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errString = "登录结果出错";
                    }
                } else if (httpReturn == null) {
                    errString = "网络错误";
                }
                listener.completion(false, errString);
            }
        }).start();
    }

    /**
     * 手机号加验证码安全注册
     * 
     * @param accoutStr
     * @param pwd
     * @param code
     * @param listener
     */
    public void saferegister(String accoutStr, String pwd, String code,
            final GALoginCenterListener listener) {
        // A null listener sends nothing. The phone number is sent under the phone key, not
        // account, together with the verification code.
        if (listener == null) {
            return;
        }
        long time = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("phone", accoutStr);
        map.put("passwd", MD5Util.md5(pwd));
        map.put("deviceid", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("timestamp", (time + ""));
        map.put("code", code);
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/LoginBySafe?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());
                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        // When ret is missing it reads as 999, which no case in getError lists, so
                        // its default text applies.
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        // Success stores nothing on this object; a login is still needed
                        // afterwards.
                        if (error_code == 1) {
                            // 注册成功
                            listener.completion(true, "");
                            return;
                        } else {
                            // 注册失败
                            listener.completion(false, getError(
                                    error_code, error_msg));
                            return;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "注册结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 账号注册
     * 
     * @param accoutStr
     * @param pwd
     * @param type
     * @param listener
     */
    public void register(String accoutStr, String pwd, int type,
            final GALoginCenterListener listener) {
        // This overload is picked by an int third argument. It is the only request here that sends
        // its parameters as a POST body.
        if (listener == null) {
            return;
        }
        long time = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("account", accoutStr);
        map.put("passwd", MD5Util.md5(pwd));
        // reg_time and timestamp carry the same value from one getTimestamp call.
        map.put("reg_time", (time + ""));
        map.put("deviceid", deviceId);
        map.put("equipment",
                Http_Client.requestEncodeStr(SdkUtil
                        .getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("timestamp", (time + ""));
        // reg_type and qlpw are put after this line, so they are sent in the form but are not part
        // of the sign.
        map.put("sign", getSign(map));
        map.put("reg_type", (type + ""));
        // pwd + "" turns a null password into the text "null" rather than a null value.
        map.put("qlpw", (pwd + ""));
        // A POST, so that qlpw, the password as typed, stays out of the URL.
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/register");
        // The whole map, sign included, becomes the form body instead of a query string.
        final String form = Http_Client.mapToHttpString(map);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The POST reply is parsed exactly like the GET replies of the other register
                // methods.
                String httpReturn = Http_Client
                        .httpClientPost(Url.toString(), form);
                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        if (error_code == 1) {
                            // 注册成功
                            listener.completion(true, "");
                            return;
                        } else {
                            // 注册失败
                            listener.completion(false, getError(
                                    error_code, error_msg));
                            return;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "注册结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 帐号系统登入后，上报角色相关信息
     *  
     * @param level
     *            角色当前的积分(或者等级)
     * @param server_id
     *            角色所在游戏中的服务器ID
     */
    public void setRoleLevel(final String level, final String server_id) {
        // Takes no listener: the report is fire-and-forget, and a parse failure is only printed.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("timestamp", (timestam + ""));
        map.put("level", level);
        // uid comes from the last successful login, so this should follow a login rather than a
        // logout.
        map.put("uid", uid);
        map.put("server_id", server_id);
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/RoleLevel?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client.httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        // The ret value is read and then discarded; nothing is stored or reported.
                        resultObj.optInt("ret");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * 手机注册
     * 
     * @param accoutStr
     * @param pwd
     * @param code
     *            验证码
     * @param listener
     */
    public void register(String accoutStr, String pwd, final String code,
            final GALoginCenterListener listener) {
        // This overload is picked by a String third argument. The verification code is signed
        // along with the rest, and the request goes out as a GET to registerbyphone.
        if (listener == null) {
            return;
        }
        long time = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("account", accoutStr);
        map.put("passwd", MD5Util.md5(pwd));
        map.put("code", code);
        map.put("reg_time", (time + ""));
        map.put("deviceid", deviceId);
        map.put("equipment",
                Http_Client.requestEncodeStr(SdkUtil
                        .getInstance().getPhoneInfo().getPhoType()));
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("timestamp", (time + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/registerbyphone?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {

                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String errorMsg = resultObj.getString("msg");
                        if (error_code == 1) {
                            // 注册成功
                            listener.completion(true, "");
                            return;
                        } else {
                            // 注册失败
                            listener.completion(false, getError(
                                    error_code, errorMsg));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "注册结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 更新密码
     * 
     * @param oldPwd
     *            旧密码
     * @param newPwd
     *            新密码
     * @param listener
     *            更新结果回调
     */
    public void updatePassword(String oldPwd, String newPwd,
            final GALoginCenterListener listener) {
        // listener must be non-null: there is no early return here, and the worker thread calls it
        // for every outcome.
        final String oldPawMd5 = MD5Util.md5(oldPwd);
        final String newPwdMd5 = MD5Util.md5(newPwd);
        long timestamp = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        // The account is the one stored by the last login, not a parameter, so a login must come
        // first.
        map.put("account", Http_Client.requestEncodeStr(account));
        map.put("newPasswd", newPwdMd5);
        map.put("oldPasswd", oldPawMd5);
        map.put("timestamp", (timestamp + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/updatepasswd?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        // ret 0 gets a fixed wrong-old-password text; codes other than 0 and 1 go
                        // through getError.
                        if (error_code == 1) {
                            // 修改密码成功
                            listener.completion(true, "");
                            return;
                        } else if (error_code == 0) {
                            // 修改密码失败
                            listener.completion(false, "原密码错误");
                            return;
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 重置密码
     * 
     * @param account
     *            用户手机号码
     * @param newPwd
     *            新的密码
     * @param code
     *            验证码
     * @param listener
     *            回调
     */
    public void resetPassword(String account, String newPwd, String code,
            final GALoginCenterListener listener) {
        // The phone number is used as the account. The new password is hashed before sending, and
        // the code proves ownership of the phone.
        long timestam = getTimestamp();

        final String md5PwdStr = MD5Util.md5(newPwd);
        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        // The same phone number goes out twice: encoded under account and as typed under
        // telephone.
        map.put("account", Http_Client.requestEncodeStr(account));
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("telephone", account);
        map.put("code", code);
        map.put("newPasswd", md5PwdStr);
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/resetpasswd?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        // msg is never read here, so a reply without it still succeeds or fails by
                        // ret alone. Every ret other than 1, including 999 for a missing ret, is
                        // reported as a wrong verification code.
                        if (error_code == 1) {
                            // 修改密码成功
                            listener.completion(true, "");
                            return;
                        } else {
                            // 验证码错误
                            listener.completion(false, "验证码错误");
                            return;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 查询账号绑定的手机号，成功时回调返回手机号
     * 
     * @param account
     *            用户账号
     * @param listener
     *            查询结果回调
     */
    public void sendBindPhoneCode(String account,
            final GALoginCenterListener listener) {
        // Looks up the phone bound to account through the selectphone endpoint; no code is sent.
        // The timestamp is taken straight from Date as milliseconds divided by 1000, i.e. seconds,
        // rather than from getTimestamp.
        Date d = new Date();
        long timestam = d.getTime() / 1000;

        String sign = MD5Util.md5(account + appId + channelId);
        MD5Util.md5(sign + appKey);
        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", Http_Client.requestEncodeStr(account));
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/selectphone?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    // The raw reply is written to the error log before it is parsed.
                    Log.e("TAG",
                            "----httpReturn->" + httpReturn);
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        if (error_code == 1) {
                            // 获取手机号成功
                            String phone = new JSONObject(resultObj
                                    .optString("data")).optString(
                                    "phone", "");
                            listener.completion(true, phone);
                            return;
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 发送验证码.
     * 
     * @param phoneNumber
     *            用户输入的手机号
     */
    public void sendCode(String phoneNumber) {
        // Asks the server to send a verification code to phoneNumber. There is no listener, and
        // the reply is only logged.
        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("to", phoneNumber);
        map.put("timestamp", (getTimestamp() + ""));
        map.put("sign", getSign(map));
        // type is put after the sign, so it is sent but not signed.
        map.put("type", "1");
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/Code?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    Log.e("TAG", "----httpReturn---->"
                            + httpReturn);
                }
            }
        }).start();
    }

    /**
     * 校验验证码
     * 
     * @param phone
     * @param code
     * @param listener
     */
    public void sendVerifycode(String phone, String code,
            final GALoginCenterListener listener) {

        // Checks a code against a phone number. The result reaches the listener only, and no field
        // of this object changes.
        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("telephone", phone);
        map.put("code", code);
        map.put("timestamp", (getTimestamp() + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/Verifycode?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    Log.e("TAG", "----httpReturn->"
                            + httpReturn);
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        // ret 0 gets a fixed wrong-code text; any other failure code goes through
                        // getError.
                        if (error_code == 1) {
                            // 验证码验证成功
                            listener.completion(true, "");
                            return;
                        } else if (error_code == 0) {
                            // 验证码验证失败
                            listener.completion(false, "验证码不正确");
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /*******************************************************
     * @Function : login and register **********************
     *******************************************************/

    /**
     * 手机号快速登陆.通过session
     * 
     * @param phoneNumber
     *            用户输入的手机号
     * @param sessionStr
     *            sdk之前自动登陆时session
     * @param listener
     *            发送登陆结果回调
     */
    public void phoneQuickLoginWithSession(String phoneNumber,
            String sessionStr,
            final GALoginCenterListener listener) {
        // Unlike the map-based requests, the sign is built here by hand. It is the MD5 of appId,
        // channelId, deviceId, session, phone and the type digit 2 concatenated, hashed again with
        // appKey appended. Changing the order or the digit changes the sign.
        String sign = MD5Util.md5(MD5Util.md5(appId
                + channelId + deviceId + sessionStr + phoneNumber + "2")
                + appKey);

        final StringBuffer Url = new StringBuffer();
        // Parameters are appended by hand without encoding, and appid appears only in the path.
        // timestamp is sent but is not part of the sign.
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/quickloginbyphone?");
        Url.append("channel_id=").append(channelId);
        Url.append("&al_id=").append(al_id);
        Url.append("&deviceid=").append(deviceId);
        Url.append("&session=").append(sessionStr);
        Url.append("&sign=").append(sign);
        Url.append("&telephone=").append(phoneNumber);
        Url.append("&timestamp=").append(getTimestamp());
        // Type 2 selects the session path; phoneQuickLoginWithCode sends 1 to the same endpoint.
        Url.append("&type=").append(2);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        if (error_code == 1) {
                            JSONObject data = new JSONObject(resultObj
                                    .optString("data"));
                            // Only token, uid, account and session are updated; phone, reg_type
                            // and login_type keep their earlier values. The account key read here
                            // is account, not acc as in login.
                            token = data.optString("token");
                            uid = data.optString("uid");
                            account = data.optString("account");
                            session=data.optString("session");
                            // 快捷登陆成功
                            listener.completion(true, session);
                            return;
                        } else if (error_code == 10) {
                            listener.completion(false, "10");
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 手机号快速登陆.通过验证码登陆
     * 
     * @param phoneNumber
     *            用户输入的手机号
     * @param code
     *            验证码
     * @param listener
     *            发送登陆结果回调
     */
    public void phoneQuickLoginWithCode(String phoneNumber, String code,
            final GALoginCenterListener listener) {
        // Same hand-built sign as the session path, except that the code replaces the session,
        // comes before deviceId, and the type digit is 1.
        String sign = MD5Util.md5(MD5Util.md5(appId
                + channelId + code + deviceId + phoneNumber + "1")
                + appKey);
        final StringBuffer Url = new StringBuffer();
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/quickloginbyphone?");
        Url.append("channel_id=").append(channelId);
        Url.append("&al_id=").append(al_id);
        Url.append("&deviceid=").append(deviceId);
        Url.append("&code=").append(code);
        Url.append("&sign=").append(sign);
        Url.append("&telephone=").append(phoneNumber);
        Url.append("&timestamp=").append(getTimestamp());
        // Type 1 selects the code path of quickloginbyphone.
        Url.append("&type=").append(1);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        if (error_code == 1) {
                            JSONObject data = new JSONObject(resultObj
                                    .optString("data"));
                            uid = data.optString("uid");
                            token = data.optString("token");
                            account = data.optString("account");
                            // An absent session becomes "" here, and that value is what the
                            // listener receives.
                            session = data.optString("session", "");
                            // 快捷登陆成功
                            listener.completion(true, session);
                            return;
                        } else if (error_code == 0) {
                            listener.completion(false, "输入验证码错误");
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 通过手机号加验证码登陆.
     * 
     * @param phoneNumber
     *            用户输入的手机号
     * @param code
     *            验证码
     * @param listener
     *            发送登陆结果回调
     */
    public void loginByPhone(String phoneNumber, String code,
            final GALoginCenterListener listener) {
        // A map-based phone login that, unlike the quick-login path, stores the full set of login
        // fields and sets login_type.
        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("deviceid", deviceId);
        map.put("deviceid2", SdkUtil.getInstance().getPhoneInfo().getOaid());
        map.put("equipment",Http_Client.requestEncodeStr(SdkUtil.getInstance().getPhoneInfo().getPhoType()));
        // The phone number is sent as account without encoding. The phone field is filled from the
        // reply's phone below, not from this argument.
        map.put("account", phoneNumber);
        map.put("code", code);
        map.put("timestamp", (getTimestamp() + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/LoginByPhone?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret",
                                999);
                        String error_msg = resultObj.getString("msg");
                        if (error_code == 1) {
                            JSONObject data = new JSONObject(resultObj
                                    .optString("data"));
                            uid = data.optString("uid");
                            token = data.optString("token");
                            account = data.optString("acc");
                            phone = data.optString("phone");
                            session = data.optString("session", "");
                            // reg_type falls back to "" here but to "0" in login and quickLogin,
                            // so code that compares against "0" sees different results depending
                            // on the login path.
                            reg_type = data.optString("reg_type", "");
                            identity_num = data.optString("identity_num", "0");
                            is_check_identity = data.optInt("is_check_identity", 0);
                            // 快捷登陆成功
                            login_type = PHONELOGIN;
                            // Success passes the session to the listener in the err argument.
                            listener.completion(true, session);
                            return;
                        } else if (error_code == 0) {
                            listener.completion(false, "输入验证码错误");
                        } else {
                            listener.completion(false, getError(
                                    error_code, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 绑定手机。帐号类型需为游客类型
     * 
     * @param phoneNumber
     *            手机号
     * @param code
     *            验证码
     * @param pwd
     *            密码
     */
    public void bindPhone(final String phoneNumber, String code,
            String pwd,
            final GALoginCenterListener listener) {
        // Binds a phone and sets a password for the account stored by the last login, through
        // bindacctourist.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("account", Http_Client.requestEncodeStr(account));
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("telephone", phoneNumber);
        map.put("code", code);
        map.put("passwd", MD5Util.md5(pwd));
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/bindacctourist?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpReturn);
                        // optInt defaults to 0, so a missing ret takes the fixed wrong-code branch
                        // rather than getError.
                        int res = jsonObject.optInt("ret");
                        String error_msg = jsonObject.getString("msg");

                        if (res == 1) {
                            // On success the phone field takes the bound number at once, without a
                            // new login, so getPhone reflects it.
                            phone = phoneNumber;
                            listener.completion(true, "");
                            return;
                        } else if (res == 0) {
                            listener.completion(false, "验证码错误");
                        } else {
                            listener.completion(false, getError(res, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 实名验证
     * 
     * @param real_name
     *            姓名
     * @param identity_num
     *            身份证号码
     */
    public void realName(String real_name, String identity_num,
            final GALoginCenterListener listener) {
        // The identity_num parameter hides the field of the same name, so a success here leaves
        // the stored identity_num and is_check_identity unchanged.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        // Sends the uid of the last login, encoded.
        map.put("uid", Http_Client.requestEncodeStr(uid));
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("real_name", real_name);
        map.put("identity_num", identity_num);
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId
                + "/IdentityVerification?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpReturn);
                        // A missing ret reads as 0 and gets the fixed verification-failed text.
                        int res = jsonObject.optInt("ret");
                        String error_msg = jsonObject.getString("msg");

                        if (res == 1) {
                            listener.completion(true, "");
                            return;
                        } else if (res == 0) {
                            listener.completion(false, "验证错误");
                        } else {
                            listener.completion(false, getError(res, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 绑定手机
     * 
     * @param phoneNumber
     *            手机号
     * @param code
     *            验证码
     */
    public void bindPhone(final String phoneNumber, String code,
            final GALoginCenterListener listener) {
        // Same flow as the password overload, but it calls bindacc and sends no passwd.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("account", Http_Client.requestEncodeStr(account));
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("telephone", phoneNumber);
        map.put("code", code);
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/bindacc?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpReturn);
                        int res = jsonObject.optInt("ret");
                        String error_msg = jsonObject.getString("msg");

                        if (res == 1) {
                            phone = phoneNumber;
                            listener.completion(true, "");
                            return;
                        } else if (res == 0) {
                            listener.completion(false, "验证码错误");
                        } else {
                            listener.completion(false, getError(res, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * 清除账号信息
     */
    public void logout() {
        // Clears only account, uid and token; phone, session, reg_type, identity_num and
        // login_type keep the last login's values. No request is sent.
        account = null;
        uid = null;
        token = null;
    }

    /**
     * 检查订单是否支付成功
     * 
     * @param cporder
     *            订单号
     * @param listener
     *            正常流程返回TRUE
     */
    public void checkCPOrder(String cporder,
            final GALoginCenterListener listener) {
        // Checks the game's order id against the server. A ret of 1 reports true; every other
        // outcome reports false.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("cpOrder_id", cporder);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("appid", appId);
        map.put("timestamp", (timestam + ""));
        map.put("sign", getSign(map));
        // Uses the SDK base URL, not the API base used by every other request here.
        Url.append(SGameUniteSDK.getSdkUrl() + appId + "/CheckCPOrder?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {
                String httpReturn = Http_Client.httpClientGet(Url.toString());
                if (httpReturn != null) {
                    // The raw reply is logged through GALog before parsing.
                    GALog.print(httpReturn);
                    try {
                        JSONObject jsonObject = new JSONObject(httpReturn);
                        int res = jsonObject.optInt("ret");
                        String error_msg = jsonObject.getString("msg");

                        if (res == 1) {
                            listener.completion(true, "");
                            return;
                        } else if (res == 0) {
                            // ret 0, which a missing ret also reads as, fails with an empty text,
                            // while other codes carry getError's text.
                            listener.completion(false, "");
                        } else {
                            listener.completion(false, getError(res, error_msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }

    /**
     * Answers synchronously on the caller's thread with the channelId set by init; no request is
     * made.
     */
    public void checkChannelId(GALoginCenterListener listener) {
        listener.completion(true, channelId);
    }

    /**
     * Has an empty body.
     */
    public void doFristInit() {

    }

    /**
     * Ignores its appId, appKey and channelId arguments and replies at once, on the caller's
     * thread, with the stored channelId.
     */
    public void doFristInit(String appId, String appKey, String channelId,
            GALoginCenterListener listener) {
        listener.completion(true, channelId);
    }

    /**
     * 使用上次保存的账号、uid和session重新登录，成功后更新保存的session
     */
    public void doLoginAgain() {
        // Reads the last saved account, uid and session from AccountInfo and tries a session login
        // with them.
        AccountInfo info = SdkUtil.getInstance().getAccountInfo();
        String acc = info.loadLastLoginAcc();
        // These locals hide the uid and session fields of the same names.
        String uid = info.loadLastLoginUid();
        String session = info.loadLastSession();

        // Any empty saved value stops the retry silently; there is no listener to report it to.
        if (acc.equals("") || uid.equals("") || session.equals("")) {
            return;
        }

        // quickLogin runs on its own thread, so this method returns before the outcome is known.
        GALoginCenter.getInstance().quickLogin(acc, uid, session,
                new GALoginCenterListener() {

                    @Override
                    public void completion(Boolean isSuccess, String err) {
                        if (isSuccess) {
                            // 快速登录成功
                            AccountInfo info = SdkUtil.getInstance()
                                    .getAccountInfo();
                            // Inside the callback the getters already return what quickLogin just
                            // stored, so the saved session is refreshed with them. On failure the
                            // saved data is left as it was.
                            info.updateSession(getAccount(),
                                    getSession(), getUid());
                        }
                    }
                });

    }

    /**
     * 发送心跳
     * 
     * @param listener
     */
    public void doHeartbeat(final GALoginCenterListener listener) {
        // Reports that the logged-in uid is still active on this device. The listener learns only
        // success or failure.
        long timestam = getTimestamp();

        final StringBuffer Url = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appId);
        map.put("channel_id", channelId);
        map.put("al_id", al_id);
        map.put("timestamp", (timestam + ""));
        map.put("deviceid", deviceId);
        // Sends the uid of the last login.
        map.put("uid", uid);
        map.put("sign", getSign(map));
        Url.append(SGameUniteSDK.getApiUrl() + appId + "/heartbeat?");
        Url.append(Http_Client.mapToHttpString(map));

        new Thread(new Runnable() {

            @Override
            public void run() {

                String httpReturn = Http_Client
                        .httpClientGet(Url.toString());

                if (httpReturn != null) {
                    try {
                        JSONObject resultObj = new JSONObject(httpReturn);
                        int error_code = resultObj.optInt("ret");

                        // Success here is ret 21, not 1. Any other ret, including 0 for a missing
                        // one, fails with an empty text, and msg is never read.
                        if (error_code == 21) {
                            listener.completion(true, "");
                            return;
                        } else {
                            listener.completion(false, "");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.completion(false, "返回json结果出错");
                    }
                } else {
                    // 网络错误
                    listener.completion(false, "网络错误");
                }
            }
        }).start();
    }
}
