/*
 * Runs a WeChat login through the WeChat open SDK and turns its result into a token and user id.
 * Callers set the app credentials with init on the single shared instance, then call login, which
 * sends an authorization request with the calling listener. onCreate and onNewIntent pass incoming
 * intents to the SDK, which calls onResp. A successful response sends its code to WXHttp, which
 * exchanges it for an access token on a background thread and stores the token and openid in
 * inherited fields before it calls the listener.
 */
package com.norlaza.center;

import android.app.Activity;
import android.content.Intent;

import com.norlaza.util.Http_Client;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatCenter extends Center implements IWXAPIEventHandler {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static WeChatCenter instance;
	private WeChatCenterListener listener;
	private WeChatCenterListener pay_listener;
	
	private IWXAPI api;	
	
	private WeChatCenter() {
	}
	
	public static WeChatCenter getInstance() {
		if (instance == null) {
			instance = new WeChatCenter();
		}
		return instance;
	}
	
	/**
	 * Must run before onCreate or login, because both hand appId to the SDK; appKey is used later
	 * as the secret in the token exchange.
	 */
	public void init(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
	public Boolean isInstalled() {
		if (appId == null) {
			return false;
		}
		return false;
	}
	
	public static Boolean isInstalled(Activity act) {
		IWXAPI api = WXAPIFactory.createWXAPI(act, null);
		return api.isWXAppInstalled();
	}
	
	public void onCreate(Activity act) {
		// Signature checking is off here, unlike in login.
		api = WXAPIFactory.createWXAPI(act, appId, false);
	    api.handleIntent(act.getIntent(), this);
	}
	
	public void onNewIntent(Intent intent) {
		api.handleIntent(intent, this);
	}
	
	public void login(Activity act, WeChatCenterListener listener) {
		 // Builds a new API object and registers appId on every call, so login does not depend on
		 // onCreate having run first.
		 api = WXAPIFactory.createWXAPI(act, appId, true);
		api.registerApp(appId);
		this.listener = listener;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	public boolean payment(WeChatCenterListener listener) {
		boolean result = api.isWXAppInstalled();
		return result;
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK goes on to the token exchange; every other error code ends the login at
		// once.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String code = ((SendAuth.Resp) resp).code;
			WXHttp(code);
			break;
		default:
			// Cancelled or denied: the login ends there.
			if (listener != null) {
				listener.completion(false, "登陆失败");
			}
			break;
		}
	}

	/**
	 * Without a listener nothing is requested, since the listener is the only way a result is
	 * reported.
	 */
	private void WXHttp(String code) {
		if (listener != null) {
			String verifyUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";
			StringBuffer WXUrl = new StringBuffer(verifyUrl);
			WXUrl.append(appId);
			WXUrl.append("&secret=");
			WXUrl.append(appKey);
			WXUrl.append("&code=");
			WXUrl.append(code);
			WXUrl.append("&grant_type=authorization_code");
			// The request runs on a new thread, so completion is always called off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					String errString = "";
					String httpReturn = Http_Client.httpClientGet(WXUrl.toString());
					if (httpReturn != null) {
						try {
							JSONObject jObj = new JSONObject(httpReturn);
							String access_token = jObj.optString("access_token");
							String openid = jObj.optString("openid");
							String respJson = jObj.toString();	
							// These inherited fields are overwritten before the check, so a reply
							// without a token leaves token and uid as empty strings.
							account = "";
							uid = openid;
							token = access_token;
							// Both values must be non-empty; a reply that parses but lacks either
							// falls through with errString still empty and reports
							// completion(false, "").
							if (!access_token.equals("") && !openid.equals("")) {
								listener.completion(true,respJson);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							errString = "登陆结果出错";
						}
					} else if (httpReturn == null) {
						errString = "网络错误";
					}
					listener.completion(false, errString);
				}
			}).start();
		}
	}

	public interface WeChatCenterListener {
		void completion(Boolean result, String msg);
	}

}
