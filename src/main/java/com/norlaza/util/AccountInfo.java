/*
 * The saved logins: the last account, password, uid, session and phone, the accounts and phones in
 * the order they were saved, and the channel id the server gave. Auto login reads the last
 * account, uid and session; cleanSession ends it after a logout.
 */
package com.norlaza.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountInfo {

	private static AccountInfo instance;
	private SharedPreferences prefs;

	public static AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("norlaza_account", Context.MODE_PRIVATE);
	}

	private String load(String key) {
		return prefs.getString(key, "");
	}

	public String loadLastLoginAcc() {
		return load("acc");
	}

	public String loadLastLoginPwd() {
		return load("pwd");
	}

	public String loadLastLoginUid() {
		return load("uid");
	}

	public String loadLastSession() {
		return load("session");
	}

	public String loadLastLoginPhone() {
		return load("phone");
	}

	public void saveAccount(String acc, String pwd, String session, String uid) {
		prefs.edit().putString("acc", acc).putString("pwd", pwd).putString("session", session)
				.putString("uid", uid).putString("accounts", addToOrder("accounts", acc)).apply();
	}

	public void savePhone(String acc, String phone, String session, String uid) {
		prefs.edit().putString("acc", acc).putString("pwd", "").putString("phone", phone)
				.putString("session", session).putString("uid", uid)
				.putString("phones", addToOrder("phones", phone)).apply();
	}

	public void updateSession(String acc, String session, String uid) {
		prefs.edit().putString("acc", acc).putString("session", session).putString("uid", uid).apply();
	}

	public void cleanSession() {
		prefs.edit().remove("session").apply();
	}

	public ArrayList<String> getAccountOrder() {
		return loadOrder("accounts");
	}

	public ArrayList<String> getPhoneOrder() {
		return loadOrder("phones");
	}

	public void saveChannelId(String channelId) {
		prefs.edit().putString("channelId", channelId).apply();
	}

	public String getChannelId() {
		return load("channelId");
	}

	private ArrayList<String> loadOrder(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The value moves to the end of the order, so the newest is last.
	 */
	private String addToOrder(String key, String value) {
		ArrayList<String> list = loadOrder(key);
		list.remove(value);
		if (value != null && !value.equals("")) {
			list.add(value);
		}
		return new JSONArray(list).toString();
	}
}
