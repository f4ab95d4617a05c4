/*
 * Shows a spinning loading icon with the account name, then logs in with the static autoAcc and
 * autoPwd about three seconds after the view is created. doykLogin must store those credentials
 * before the fragment is displayed, because initView calls indexOf on autoAcc and doLogin calls
 * equals on both values, with no null check. initView narrows the main container to a fixed width
 * and saves its old params in flp, and onDestroy puts them back. A successful login shows a
 * welcome toast; a failure shows an alert and returns to the login selection screen. A screen
 * closed before the countdown ends cancels it, so no login starts.
 */
package com.norlaza.fragment;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.norlaza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public class GAAutoLoginFragment extends BaseFragment {
	private EditText userEdit;
	private EditText pwdEdit;
	private AccountInfo accountInfo;
	private FrameLayout.LayoutParams flp;
	private CountDownTimer cdt;

	/**
	 * Static, so they are shared by every instance and outlive the fragment; doykLogin writes
	 * them, and initView and doLogin read them.
	 */
	private static String autoAcc;
	private static String autoPwd;

	/**
	 * Static credentials written by the public doLogin(String, String), kept apart from autoAcc
	 * and autoPwd.
	 */
	private static String newAcc;
	private static String newPwd;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		Res res = SdkUtil.getInstance().getRes();
		View view = inflater.inflate(res.layout("fragment_autologin"),
				container, false);
		// The icon with id loadingView gets the "tips" animation with a linear interpolator, so it
		// turns at a steady speed.
		ImageView infoOperatingIV = (ImageView) view.findViewById(res.id("loadingView"));
		Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
				res.anim("tips"));
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			infoOperatingIV.startAnimation(operatingAnim);
		}
		// Log in automatically after a short delay
		cdt = new CountDownTimer(3000, 100) {
			// The 100 ms ticks do nothing; only onFinish acts, about 3000 ms after start.
			@Override
	        public void onTick(long millisUntilFinished) {
	        	
	        }
			@Override
			public void onFinish() {
				doLogin();
			}
		};
		cdt.start();
		return view;
	}
	
	@Override
	public void onDestroy() {
		GALog.print("-------------------> destroy");
		cdt.cancel();
		// Puts back the params saved in initView, undoing the fixed 150-pixel width set there.
		View v = NorlaZaMainActivity.getMainFragment();
		if (v != null) {
			v.setLayoutParams(flp);
		}
		
		super.onDestroy();
	}

	@Override
	protected void initView(View view) {
		View v = NorlaZaMainActivity.getMainFragment();
		if (v != null) {
			// The width of 150 is in pixels and the height wraps content; the params are replaced,
			// not edited, so the old object in flp stays intact for onDestroy.
			FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(150,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			flp = (FrameLayout.LayoutParams) v.getLayoutParams();
			GALog.print("-------------------> flp w =" + flp.width);
			v.setLayoutParams(vlp);
		}
		accountInfo = SdkUtil.getInstance().getAccountInfo();
		super.initView(view);
		ArrayList<String> list = accountInfo.getAccountOrder();
		Collections.reverse(list);
		String str = "";
		// Any account containing "yk_", for example "yk_1024", gets the guest label; all others
		// get the registered-account label. Either way the label is grey and the account name
		// orange.
		if (autoAcc.indexOf("yk_") != -1) {
			str = "<font color='#6c6c6c'>游客帐号</font><font color='#EB6100'>"+autoAcc+"</font>";
		} else {
			str = "<font color='#6c6c6c'>注册帐号</font><font color='#EB6100'>"+autoAcc+"</font>";
		}
		
		TextView textView = (TextView) view.findViewById(res.id("mytextView"));
		textView.setTextSize(18);
		// Html.fromHtml turns the font tags into coloured spans, so the two parts keep different
		// colours in one TextView.
		textView.setText(Html.fromHtml(str));
	}

	/**
	 * Only stores the values; the login itself runs when this fragment's countdown finishes.
	 */
	public static void doykLogin(String acc, String pwd) {
		autoAcc = acc;
		autoPwd = pwd;
		
	}
	private void loadLastLogin() {
		autoAcc = accountInfo.loadLastLoginAcc();
		autoPwd = accountInfo.loadLastLoginPwd();
	}

	public static void doLogin(String acc, String pwd) {
		newAcc = acc;
		newPwd = pwd;
	}

	private void loginNewAccout() {
		if (newAcc != null && newPwd != null) {
			GALog.print("newPwd = " + newPwd);
			userEdit.setText(newAcc);
			pwdEdit.setText(newPwd);
			newPwd = null;
			newAcc = null;
			doLogin();
		}
	}
	
	/**
	 * Checks run in order: empty account, then empty password, then a password shorter than six
	 * characters; for example "abc12" (5 characters) gets the length toast and no request is sent.
	 * A rejected attempt is not retried automatically.
	 */
	private void doLogin() {
		if (autoAcc.equals("")) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (autoPwd.equals("")) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (autoPwd.length() < 6) {
			Toast.makeText(getActivity(), "密码不能少于6个字符", Toast.LENGTH_LONG).show();
		} else {			
			GALoginCenter.getInstance().login(autoAcc, autoPwd, new GALoginCenter.GALoginCenterListener() {
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isSuccess) {
								// ToastUtil.createToast can return null, so show is guarded.
								Toast toast=ToastUtil.createToast(getActivity(), autoAcc+" 欢迎回来!", Toast.LENGTH_LONG);
								
								if(toast!=null)toast.show();
							} else {
								showAlter("登录失败", err);
								// A failed login leaves this screen for the login selection view
								// after raising the alert.
								NorlaZaMainActivity.showSelectLogin();
								
							}
						}
					});
				}
			});
		}
	}

}
