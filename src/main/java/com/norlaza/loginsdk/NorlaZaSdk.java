/*
 * Single entry point a game calls to set up and drive the login, payment, statistics and ad
 * modules. init reads two integer meta-data values from the manifest, resolves the channel id,
 * hands the ids to each center singleton, wires the floating button menu and starts two repeating
 * timers. It must run before any other method here, because they use the context, activity and
 * delegate it stores. The show methods open SDK screens from the application context, and logout
 * removes the float button, notifies the delegate, clears the session and logs out of the login
 * center.
 */
package com.norlaza.loginsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GAAdverCenter;
import com.norlaza.center.GAGSCenter;
import com.norlaza.center.GALoginCenter;
import com.norlaza.center.GAPaymentCenter;
import com.norlaza.center.ToutiaoCenter;
import com.norlaza.fragment.SGAutoLoginFragment;
import com.norlaza.suspension.FloatButton;
import com.norlaza.suspension.FxService;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.welvinor.loginsdk.InfoActivity;
import com.welvinor.unitesdk.SGameUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NorlaZaSdk {

	/**
	 * Created on the first getInstance call; every field below lives on this one object.
	 */
	private static NorlaZaSdk instance = null;

	/**
	 * Set by init, told when init finishes and on every logout.
	 */
	private NorlaZaDelegate delegate;

	/**
	 * Application context from init; activities started from it need FLAG_ACTIVITY_NEW_TASK, which
	 * every intent here sets.
	 */
	private Context cxt;
	/**
	 * Host activity from init, passed to ToutiaoCenter on resume and pause.
	 */
	private Activity activity;

	private NorlaZaSdk() {
	}

	public static NorlaZaSdk getInstance() {
		if (instance == null) {
			instance = new NorlaZaSdk();
		}
		return instance;
	}

	public NorlaZaDelegate getDelegate() {
		return delegate;
	}

	// Channel ids below 50000 are replaced by the saved channel id, if one exists;
	// other ids are saved and used as they are.
	private String checkChannelId(AccountInfo info, String channelId) {
		String channelId1 = null;
		try {
			// A non-numeric id throws NumberFormatException, and the catch returns it unchanged
			// without saving it.
			Integer c = Integer.valueOf(channelId);
			// For example 60001 is saved and returned, while 1200 returns the stored id, or 1200
			// itself when nothing is stored.
			if (c == null || c.intValue() >= 50000) {
				info.saveChannelId(channelId);
				channelId1 = channelId;
			} else {
				channelId1 = info.getChannelId();
				GALog.print("realchannelId = " + channelId1);
				if (channelId1 == null || channelId1.equals("")) {
					channelId1 = channelId;
				}
			}
		} catch (Exception e) {
			channelId1 = channelId;
		}

		return channelId1;
	}

	public void init(Activity act, String appId, String appKey,
			final NorlaZaDelegate d) {
		String channelId = "";

		try {
			ApplicationInfo appInfo = act.getPackageManager()
					.getApplicationInfo(act.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
			// getInt returns 0 for a missing key, so channelId becomes "0" rather than empty; it
			// stays "" only if the package lookup fails.
			channelId = appInfo.metaData.getInt("norlazaChannelId") + "";

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (channelId == null || channelId.equals(""))
			channelId = "";

		String al_id = "";

		try {
			ApplicationInfo appInfo = act.getPackageManager()
					.getApplicationInfo(act.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData == null) appInfo.metaData = new Bundle();	// A manifest without any meta-data reads as one without these keys.
			al_id = appInfo.metaData.getInt("sagegameal_id") + "";

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		GALog.print("1al_id = " + al_id);
		// A missing sagegameal_id key gives "0", which is replaced here by the default 100.
		if (al_id == null || al_id.equals("") || al_id.equals("0")) {
			al_id = "100";
			GALog.print("2al_id = " + al_id);
		}

		GALog.print("3al_id = " + al_id);

		FxService.activity = act;
		FloatButton.getIntance().init(act);
		this.delegate = d;
		this.activity = act;

		this.cxt = act.getApplicationContext();
		// AccountInfo must get the context before checkChannelId reads or saves the stored channel
		// id.
		AccountInfo info = AccountInfo.getInstance();
		info.init(this.cxt);

		String realChannelId = checkChannelId(info, channelId);

		GALog.print("2realChannelId = " + realChannelId);

		// SdkUtil is set up here because the channel callback, logout and exit later fetch
		// AccountInfo and Res from it.
		SdkUtil.getInstance().init(this.cxt, act);
		SGameUtil.al_id=al_id+"";
		GALoginCenter.getInstance().init(act, appId, appKey, realChannelId,
				al_id);
		GAAdverCenter.getInstance().init(appId, appKey, realChannelId, al_id);
		GAGSCenter.getInstance().init(appId, appKey, realChannelId, al_id);
		GAPaymentCenter.getInstance().init(appId, appKey, realChannelId, al_id);

		ToutiaoCenter.getInstance().init(act);

		GALog.print("1 ----------->" + Integer.valueOf(realChannelId));
		// For ids below 50000 the server is asked for the real channel. On success the err string
		// carries the new id, which is saved and pushed to the ad, stats and payment centers, and
		// a logged-in account logs in again.
		if (Integer.valueOf(realChannelId).intValue() < 50000) {
			GALog.print("2 ----------->" + Integer.valueOf(realChannelId));
			GALoginCenter.getInstance().checkChannelId(
					new GALoginCenter.GALoginCenterListener() {

						public void completion(Boolean isSuccess, String err) {
							GALog.print("isSuccess = " + isSuccess + " err = "
									+ err);

							AccountInfo info = SdkUtil.getInstance()
									.getAccountInfo();

							if (isSuccess && err != null && !err.equals("")) {
								info.saveChannelId(err);
								GAAdverCenter.getInstance().setChannelId(err);
								GAGSCenter.getInstance().setChannelId(err);
								GAPaymentCenter.getInstance().setChannelId(err);

								if (GALoginCenter.getInstance().getAccount() != null) {
									GALoginCenter.getInstance().doLoginAgain();
								}

							}
						}
					});

		}

		// Float menu indexes: 0 opens the account page, 1 the service page, 2 logs out; other
		// indexes do nothing.
		FloatButton.setListener(new FloatButton.FloatButtonClickListener() {
			@Override
			public void click(int index) {
				switch (index) {
				case 0:
					showWebActivity(NorlaZaWebActivity.TYPE.ACCOUNT);
					break;
				case 1:
					showWebActivity(NorlaZaWebActivity.TYPE.SERVICE);
					break;
				case 2:
					logout();
					break;
				}

			}
		});

		// The zero delay runs this at once during init; with no account yet it does nothing.
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				if (GALoginCenter.getInstance().getAccount() != null) {
					GALoginCenter.getInstance().doLoginAgain();
				}
			}
		};

		new Timer().schedule(task, 0, 7200000); // 每隔2个小时执行一次

		// TimerTask runs on the Timer's own thread, so a true heartbeat result calls logout from
		// that thread rather than the UI thread.
		TimerTask task2 = new TimerTask() {

			@Override
			public void run() {
				if (GALoginCenter.getInstance().getAccount() != null) {
					GALoginCenter.getInstance().doHeartbeat(
							new GALoginCenter.GALoginCenterListener() {

								@Override
								public void completion(Boolean isSuccess,
										String err) {
									if (isSuccess) {
										logout();
									}
								}
							});

				}
			}
		};

		new Timer().schedule(task2, 0, 1000 * 60 * 5); // 每隔5分钟执行一次

		// init always reports true; only NameNotFoundException is caught, so other exceptions
		// propagate before this point.
		if (d != null) {
			d.onInitFinish(true);
		}
		GALog.print("GALoginSDK init finish");
	}

	/**
	 * startActivity only queues the launch, so the static NorlaZaMainActivity calls that follow
	 * it in the show methods run before the new activity exists.
	 */
	private void showActivity() {
		Intent intent = new Intent();
		intent.setClass(this.cxt, NorlaZaMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.cxt.startActivity(intent);
		GALog.print("come in showActivity");
	}

	private void showWebActivity(NorlaZaWebActivity.TYPE type) {
		NorlaZaWebActivity.startWebActivity(this.cxt, type);
	}

	public void showLogin() {
		GALog.print("come in showLogin");
		GALog.print("instance = " + NorlaZaMainActivity.getInstance());
		// Does nothing while a main activity instance exists, so repeated calls don't open a
		// second login screen.
		if (NorlaZaMainActivity.getInstance() == null) {
			showActivity();

			if (SGAutoLoginFragment.isAutoLogin()) {
				NorlaZaMainActivity.showAutoLoginView();
			} else {
				NorlaZaMainActivity.showSelectLogin();
			}
		}
	}

	public void showBind() {
		showActivity();
	}

	public void showUserCenter() {
		showActivity();
		NorlaZaMainActivity.showUserCenterView();
	}

	public void showRealName() {
		// After a login the login screen is still open and shows it; otherwise open one.
		if (NorlaZaMainActivity.getInstance() == null) {
			showActivity();
		}
		NorlaZaMainActivity.showRealNameView();
	}

	public void showPayment(int money, String productName, String account,
			String roleId, String serverId, String cpOrderid, String cpExpand) {
		if (money <= 0) {
			Toast.makeText(this.cxt, "支付金额为0", Toast.LENGTH_SHORT).show();
		} else if (account == null) {
			Toast.makeText(this.cxt, "uid为null", Toast.LENGTH_SHORT).show();
		} else {
			if (cpExpand == null) {
				cpExpand = "";
			}
			// The order is recorded in GAPaymentCenter before InfoActivity opens.
			GAPaymentCenter.getInstance().createOrder(money, productName,
					account, roleId, serverId, cpOrderid, cpExpand);

			Intent intent = new Intent();
			intent.setClass(this.cxt, InfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.cxt.startActivity(intent);
		}

	}

	/**
	 * Same as the overload above, but registers cb, which NorlaZaWebActivity's close button later
	 * uses to report the order check; cpExpand is passed on without the null-to-empty replacement.
	 */
	public void showPayment(int money, String productName, String account,
			String roleId, String serverId, String cpOrderid,
			String cpExpand, GAPaymentCenter.PaymentCallback cb) {
		if (money <= 0) {
			Toast.makeText(this.cxt, "支付金额为0", Toast.LENGTH_SHORT).show();
		} else if (account == null) {
			Toast.makeText(this.cxt, "uid为null", Toast.LENGTH_SHORT).show();
		} else {

			GAPaymentCenter.getInstance().createOrder(money, productName,
					account, roleId, serverId, cpOrderid, cpExpand);

			GAPaymentCenter.getInstance().setCb(cb);

			Intent intent = new Intent();
			intent.setClass(this.cxt, InfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.cxt.startActivity(intent);
		}

	}

	/**
	 * The float button goes first, then the delegate is told, then the session is cleared locally
	 * and on the login center.
	 */
	public void logout() {
		FxService.closeFloatButton(cxt);
		FloatButton.closeFloatButton();
		if (this.delegate != null) {
			this.delegate.onLogout();
		}
		
		SdkUtil.getInstance().getAccountInfo().cleanSession();
		GALoginCenter.getInstance().logout();
	}

	/**
	 * The dialog is shown before setContentView so the custom layout replaces the window's
	 * content; the layout and its yes and no views are found by resource name through Res.
	 */
	public void exit(Context yz_context, final NorlaZaExit exit) {
		final Res res = SdkUtil.getInstance().getRes();
		final AlertDialog dialog = new AlertDialog.Builder(yz_context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(res.layout("user_exit"));
		TextView yesButton = (TextView) window.findViewById(res
				.id("tv_alert_dialog_yes"));
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes also closes the float button before onsuccessful; no only dismisses and
				// calls oncancel.
				dialog.dismiss();
				FloatButton.closeFloatButton();
				if (exit != null) {
					exit.onsuccessful();
				}
			}
		});

		TextView noButton = (TextView) window.findViewById(res
				.id("tv_alert_dialog_no"));
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (exit != null) {
					exit.oncancel();
				}
			}
		});

	}

	/**
	 * The float button is shown only while the host activity is resumed, and removed again in
	 * onPause.
	 */
	public void onResume() {
		ToutiaoCenter.getInstance().onResume(activity);
		FxService.showFloatButton(cxt);
	}

	public void onPause() {
		FxService.closeFloatButton(cxt);
		ToutiaoCenter.getInstance().onPause(activity);
	}

	public void roleRegist(String roleId, String roleName) {
		GAGSCenter.getInstance().roleRegist(roleId, roleName);
	}

	public void roleLogin(String roleId, String roleName) {
		// A role login is reported to GAGSCenter as accLogin.
		GAGSCenter.getInstance().accLogin(roleId, roleName);
	}

	public void bindGiftCode(String roleId, String roleName, String giftCode) {
		GAGSCenter.getInstance().gsBind(roleId, roleName, giftCode);
	}
}
