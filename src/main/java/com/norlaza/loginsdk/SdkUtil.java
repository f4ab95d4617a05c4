/*
 * Holds what the SDK's screens and centers share: the context, the saved preferences and logins,
 * the resource lookup and the device facts. init runs first, from NorlaZaSdk.init or a channel
 * adapter's setCallBack.
 */
package com.norlaza.loginsdk;

import android.app.Activity;
import android.content.Context;

import com.norlaza.util.AccountInfo;
import com.norlaza.util.PhoneInfo;
import com.norlaza.util.Res;
import com.norlaza.util.SharePerencesUtil;

public class SdkUtil {

	private static SdkUtil instance;
	private Context context;
	private Activity activity;
	private Res res;

	public static SdkUtil getInstance() {
		if (instance == null) {
			instance = new SdkUtil();
		}
		return instance;
	}

	public void init(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		res = new Res(context);
		SharePerencesUtil.getInstance().init(context, "norlaza_sdk");
		AccountInfo.getInstance().init(context);
	}

	public PhoneInfo getPhoneInfo() {
		return PhoneInfo.getInstance(context, "", activity);
	}

	public Res getRes() {
		return res;
	}

	public AccountInfo getAccountInfo() {
		return AccountInfo.getInstance();
	}
}
