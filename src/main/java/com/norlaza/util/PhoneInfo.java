/*
 * Gathers device facts for an SDK into one lazily created instance. The constructor runs initInfo
 * once, which reads a carrier label from the subscriber ID, the screen size, the OS release and
 * model, and classifies the current network. The device identifier is resolved only when getDevId
 * is first called: it tries a stored uuid, then the IMEI, then a generated random value saved
 * through SharePerencesUtil. The public receiver refreshes netType on each broadcast it gets, and
 * getJosnInfo packs the cached fields into one JSON object.
 */
package com.norlaza.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welvinor.unitesdk.SGameUniteSDK;

import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {

	/**
	 * Shared instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static PhoneInfo instance = null;
	private Context context = null;
	private Activity act;
	private String operator = null;	//运营商
	private TelephonyManager phoManager = null;	//电话管理器
	private String phoId = null;
	private String phoOS = null;
	private String phoVersion = null;	//系统版本
	private String phoType = null;		//手机型号
	private String phoIdfa = "";		//iphone ID
	private String netIp = "";
	private int phoPixX = 0;
	private int phoPixY = 0;
	private ConnectivityManager connectMgr = null;
	private String netType = null;
	private String opId = null;

	/**
	 * Labels stored in netType. Index 4 is set only by receiver, when no network is connected.
	 */
	private String[] NetType = new String[] { "Wifi", "2G", "3G", "4G", "offline" };

	//---------------------------构造函数-------------------------------------//

	private PhoneInfo(Context context, String opId, Activity act) {
		this.opId = opId;
		this.context = context;
		this.act = act;
		initInfo();
	}

	/**
	 * There is no synchronization here. The context, opId and act passed on any call after the
	 * first are ignored, because the existing instance is returned.
	 */
	public static PhoneInfo getInstance(Context context, String opId, Activity act) {
		if (instance == null) {
			instance = new PhoneInfo(context, opId, act);
		}
		return instance;
	}

	//---------------------------私有函数-------------------------------------//
	private void initInfo() {
		connectMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// If the telephony service is unavailable, this block is skipped and operator stays null.
		if (context.getSystemService(context.TELEPHONY_SERVICE) != null) {
			phoManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = null;
			try {
				IMSI = phoManager.getSubscriberId();
			} catch (Exception e) {
			}

			// IMSI is null when getSubscriberId returns null or throws. Otherwise the first
			// matching prefix picks the carrier label, and unknown prefixes give "nothing".
			if (IMSI == null) {
				System.out.println("IMSI is null");
				operator = "nothing-sdk2.1";
			} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				operator = "中国移动-sdk_v2.3";
			} else if (IMSI.startsWith("46001")) {
				operator = "中国联通-sdk_v2.3";
			} else if (IMSI.startsWith("46003")) {
				operator = "中国电信-sdk_v2.3";
			} else {
				operator = "nothing";
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		phoOS = "Android";
		// Height goes into phoPixX and width into phoPixY. A portrait 1080x2340 screen therefore
		// reports resolution "2340*1080".
		phoPixX = dm.heightPixels;
		phoPixY = dm.widthPixels;
		phoVersion = Build.VERSION.RELEASE;
		phoType = Build.MODEL;
		// Must run after connectMgr is assigned above, since InitCurrentnetType dereferences it.
		InitCurrentnetType(context);
	}

	public String getImei() {
		return getImeiNew(act);
	}

	public String getInitDouble() {
		return SharePerencesUtil.getInstance().loadString("InitDouble");
	}

	public void setInitDouble(String ime) {
		SharePerencesUtil.getInstance().save("InitDouble", ime);
	}

	/**
	 * A null context, or any exception, yields null. On API 26 and later, getImei is called by
	 * reflection first, and getDeviceId is used only if that gives an empty or null result.
	 */
	public String getImeiNew(Context cx) {
		String IMEI = null;
		try {
			if (cx != null) {
				TelephonyManager telephonyManager = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);// 手机设备管理器
				if (android.os.Build.VERSION.SDK_INT >= 26) {
					try {
						Method method = telephonyManager.getClass().getMethod("getImei");
						method.setAccessible(true);
						IMEI = (String) method.invoke(telephonyManager);
					} catch (Exception e) {
					}
					if (TextUtils.isEmpty(IMEI)) {
						IMEI = telephonyManager.getDeviceId();
					}
				} else {
					IMEI = telephonyManager.getDeviceId();
				}
			}
		} catch (Exception e) {
		}
		return IMEI;
	}

	/**
	 * The stored uuid wins if present. A usable IMEI is returned without being saved, so it is
	 * re-read on each call. Only when the IMEI is empty or one of the listed placeholder values is
	 * a "norlaza_"-prefixed random UUID generated and persisted under "uuid".
	 */
	private String getId() {
		String uuid = SharePerencesUtil.getInstance().loadString("uuid");

		if (uuid == null || uuid.equals("")) {
			uuid = getImeiNew(act);
			if (uuid == null
					|| uuid.equals("")
					|| uuid.equals("000000000000000")
					|| uuid.equals("00000000")
					|| uuid.equals("0"))
			{
				uuid = SharePerencesUtil.getInstance().loadString("uuid");
				if (uuid == null || uuid.equals("")) {
					uuid = "norlaza_" + UUID.randomUUID().toString();
					SharePerencesUtil.getInstance().save("uuid", uuid);
				}
			}

			// The generated path always yields a value, so this label appears only if the IMEI
			// path produced an empty result and was not replaced.
			if (uuid == null || uuid.equals("")) {
				uuid = "unkonwDeviceId";
			}
		}
		return uuid;
	}

	/**getPhoOs
	 * @return the OS name
	 */
	public String getPhoOs() {
		return phoOS;
	}

	/**
	 * Uses SGameUniteSDK.oaid whenever it is non-null, and otherwise falls back to getSageID.
	 */
	public String getOaid() {
		if (SGameUniteSDK.oaid == null) {
			return getSageID();
		} else {
			return SGameUniteSDK.oaid;
		}
	}

	/**
	 * Generated identifiers already contain "norlaza" and are returned as they are. An IMEI-based
	 * identifier is replaced by a separate random ID stored under "SageID", so the IMEI itself is
	 * never returned here.
	 */
	public String getSageID() {
		String sid = getDevId();
		if (!sid.contains("norlaza")) {
			String ep = SharePerencesUtil.getInstance().loadString("SageID");
			if (ep == null || ep.equals("")) {
				ep = "norlaza_" + UUID.randomUUID().toString();
				SharePerencesUtil.getInstance().save("SageID", ep);
			}
			sid = ep;
		}
		return sid;
	}

	/**
	 * @return the android device id
	 */
	public String getDevId() {
		// Caches the result, so the identifier is resolved once per instance.
		if (phoId == null) {
			phoId = getId();
		}
		return phoId == null ? "" : phoId;
	}

	/**InitCurrentnetType  初始化网络类型
	 * @param cx
	 */
	private void InitCurrentnetType(Context cx) {
		NetworkInfo info;
		info = connectMgr.getActiveNetworkInfo();
		// No active network sets netType to null, not to "offline".
		if (info == null) {
			netType = null;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = NetType[0];
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Mobile subtypes not listed below, and connection types other than Wi-Fi and mobile,
			// leave netType at its previous value.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA-IS95网络(2G)
					netType = NetType[1];
					break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA: // 高速下行数据包接入
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				netType = NetType[2];
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				netType = NetType[3];
				break;
			}
		}
	}

	/**
	 * 获得运营商
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * 获得手机型号
	 */
	public String getPhoType() {
		return phoType;
	}

	/**
	 * 获得手机系统版本
	 */
	public String getPhoVersion() {
		return phoVersion;
	}

	/**
	 * 获得网络类型
	 */
	public String getNetType() {
		return netType;
	}

	/**
	 * 获得手机屏幕长度
	 */
	public int getPhoPixX() {
		return phoPixX;
	}

	/**
	 * 获得手机屏幕宽度
	 */
	public int getPhoPixY() {
		return phoPixY;
	}

	/**
	 * For each broadcast it receives, a connected or connecting active network is reclassified
	 * through InitCurrentnetType. Anything else sets "offline".
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting()) {
				InitCurrentnetType(context);
			} else {
				netType = NetType[4];
			}
		}

	};

	/**
	 * @return the Json info
	 */
	public JSONObject getJosnInfo(int timestamp) {
		// Reads cached fields only. device_id is phoId, which stays null until getDevId has run,
		// and ip and device_idfa are the empty strings set at declaration.
		JSONObject jsonInfo = new JSONObject();
		try {
			jsonInfo.put("opid", opId);
			jsonInfo.put("device_id", phoId);
			jsonInfo.put("os", phoOS);
			jsonInfo.put("resolution", new StringBuilder(String.valueOf(phoPixX)).append("*").append(phoPixY).toString());
			jsonInfo.put("operator", operator);
			jsonInfo.put("os_version", phoVersion);
			jsonInfo.put("net", netType);
			jsonInfo.put("ip", netIp);
			jsonInfo.put("timestamp", timestamp);
			jsonInfo.put("device_idfa", phoIdfa);
			jsonInfo.put("device_type", phoType);
			return jsonInfo;
		} catch (JSONException ex) {
			// JSON errors are rethrown unchecked, so callers get no JSONException to handle.
			throw new RuntimeException(ex);
		}
	}
}
