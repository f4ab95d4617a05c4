/*
 * Shows the login chooser screen. Three image buttons route to the phone-login, account-login and
 * quick-register views through static calls on NorlaZaMainActivity. A transparent WebView loads a
 * page from the SDK API address, passing an encrypted id parameter. The private helpers register a
 * guest account, prefill or submit credentials, and report errors or a welcome toast back on the
 * UI thread. The static newAcc/newPwd pair lets other code hand over credentials through
 * doLogin(String, String), and loginNewAccout consumes them once and clears them.
 */
package com.norlaza.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.center.GAPaymentCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.loginsdk.Setting;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;
import com.norlaza.util.ToastUtil;
import com.welvinor.unitesdk.SGameUniteSDK;
import com.norlaza.util.SageEncryptTool;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GASelectLoginFragment extends BaseFragment {
	private EditText userEdit;
	private EditText pwdEdit;
	private AccountInfo accountInfo;
	private static String newAcc;
	private static String newPwd;
	private WebView webView;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GASelectLoginFragment");
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_selectlogin"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		// Holds the account store that fillLastLogin reads the last saved login account and password
		// from.
		accountInfo = SdkUtil.getInstance().getAccountInfo();
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The back handler is wired, but the button is hidden, so this screen offers no on-screen
		// back control.
		backButton.setVisibility(View.GONE);

		ImageButton phoneLoginBtn = (ImageButton) view
				.findViewById(res.id("phone_login"));
		phoneLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone_login();
			}
		});
		ImageButton userloginBtn = (ImageButton) view
				.findViewById(res.id("user_login"));
		userloginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_login();
			}
		});
		ImageButton quickregBtn = (ImageButton) view
				.findViewById(res.id("quick_register"));
		quickregBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quick_register();
			}
		});

		webView = (WebView) view.findViewById(res.id("webView"));
		GAPaymentCenter.getInstance();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);	
		Configuration mConfiguration = this.getResources().getConfiguration();
		int orientation = mConfiguration.orientation;
		// The final URL is API base + "float/1.0/index.php?" + "id=" + the encrypted form of the
		// fixed query string below.
		String strUrl = SGameUniteSDK.getApiUrl() ;		
		strUrl += "float/1.0/index.php?";
		
		// The query is passed encrypted as the "id" parameter
		String strdata = "channel_id=10005&uid=6116410&app_id=256";
		strUrl +="id=";
		strUrl +=SageEncryptTool.setEncrypt(strdata);		
		webView.loadUrl(strUrl);
	    GALog.print("-------------------------->strUrl ="+ strUrl);	    
		// Both the view color and the background drawable alpha are cleared so the page shows over
		// the fragment layout.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getBackground().setAlpha(0);
		webView.setWebViewClient(new WebViewClient(){
			   @Override
			   public boolean shouldOverrideUrlLoading(WebView view,String url) {
		        return false;
		           }

		    });
	}

	private void phone_login() {
		NorlaZaMainActivity.showPhoneLoginView();
	}

	/**
	 * Registers a guest account named "yk_" plus the current time in milliseconds with a six-digit
	 * numeric password. On success it reports the account to the SDK delegate, logs in through
	 * GAAutoLoginFragment and shows the auto-login view.
	 */
	private void doYKRegister() {
		Date d = new Date();
		long timestam = d.getTime();
		final int max = 999999;
		final int min = 100000;
		Random random = new Random();
		// nextInt(999999) yields 0..999998; modulo 900000 plus 100000 maps that to 100000..999999,
		// e.g. 950000 % 900000 + 100000 = 150000, so the password always has six digits.
		final int iRandom = random.nextInt(max) % (max - min + 1) + min;
		final String acc = "yk_" + timestam;
		final String pwd = iRandom + "";
		// If either value fails the base-class checks, nothing is sent to the server.
		Boolean isSuccess = isAccount(acc) && isPassword(pwd);
		if (!isSuccess)
			return;
		GALoginCenter.getInstance().register(acc, pwd, 0,
				new GALoginCenter.GALoginCenterListener() {
					@Override
					public void completion(Boolean isSuccess, String err) {
						final String errInfo = err;
						// The outcome is moved onto the UI thread before any toast or view work.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isSuccess) {
									final Timer timer = new Timer();
									TimerTask task = new TimerTask() {
										@Override
										public void run() {
											// Cancelling first ends the timer after this single
											// run; the work runs 100 ms later on the timer's own
											// thread, not the UI thread.
											timer.cancel();
											try {
												NorlaZaSdk.getInstance()
														.getDelegate()
														.onRegister(acc);
												GAAutoLoginFragment.doykLogin(
														acc, pwd);
												NorlaZaMainActivity
														.showAutoLoginView();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									};
									timer.schedule(task, 100);
								} else {
									Toast.makeText(getActivity(), errInfo, Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}
				});
	}

	private void quick_register() {
		NorlaZaMainActivity.showRegisterView();
	}

	private void user_login() {
		NorlaZaMainActivity.showLoginView();
	}

	/**
	 * Adds a forgot-password button that shares the row with pwdEdit in a 1:2 weight split: with
	 * zero base widths, that gives one third and two thirds of the row. pwdEdit must already be
	 * assigned.
	 */
	private void addforgetBtn(LinearLayout layout) {
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		Button forget = new Button(getActivity());
		forget.setLayoutParams(vlp);
		forget.setText("忘记密码");
		forget.setTextColor(Setting.getTextColor());
		forget.setBackgroundColor(Color.TRANSPARENT);
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showForgetPasswordView();
			}
		});
		layout.addView(forget);

		LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 2);
		vlp1.gravity = Gravity.CENTER;
		pwdEdit.setLayoutParams(vlp1);
	}

	/**
	 * Prefills the name and password fields from the last saved login; both EditText fields must
	 * be assigned first.
	 */
	private void fillLastLogin() {
		String acc = accountInfo.loadLastLoginAcc();
		String pwd = accountInfo.loadLastLoginPwd();
		userEdit.setText(acc);
		pwdEdit.setText(pwd);
	}

	/**
	 * Stores credentials in static fields so they outlive this fragment instance until
	 * loginNewAccout picks them up.
	 */
	public static void doLogin(String acc, String pwd) {
		newAcc = acc;
		newPwd = pwd;
	}

	private void loginNewAccout() {
		// Both values must be set. They are cleared before logging in so the same pair is
		// submitted only once.
		if (newAcc != null && newPwd != null) {
			GALog.print("newPwd = " + newPwd);
			userEdit.setText(newAcc);
			pwdEdit.setText(newPwd);
			newPwd = null;
			newAcc = null;
			doLogin();
		}
	}

	private void doLogin() {
		final String acc = userEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();

		// Checks run in order: empty name, empty password, then length. For example, "abc12" (5
		// characters) gets the too-short message and no request is made.
		if (acc.equals("")) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (pwd.equals("")) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (pwd.length() < 6) {
			Toast.makeText(getActivity(), "密码不能少于6个字符", Toast.LENGTH_LONG)
					.show();
		} else {
			// The loading dialog is dismissed on the UI thread whichever way the login ends.
			loading.show();
			GALoginCenter.getInstance().login(acc, pwd,
					new GALoginCenter.GALoginCenterListener() {
						@Override
						public void completion(Boolean isSuccess, String err) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loading.dismiss();
									if (isSuccess) {
										Toast t = ToastUtil.createToast(
												getActivity(), acc + " 欢迎回来!",
												Toast.LENGTH_LONG);
										// A null toast from createToast is skipped without showing
										// a welcome.
										if (t == null)
											return;
										t.show();
									} else {
										showAlter("登录失败", err);
									}
								}
							});
						}
					});
		}
	}

	private void doPhoneLogin() {
		NorlaZaMainActivity.showPhoneLoginView();
	}

	private void doQQLogin() {

	}

}
