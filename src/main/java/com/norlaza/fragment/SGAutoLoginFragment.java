/*
 * Runs an automatic login while showing the account being signed in and a spinning loading image.
 * Callers first fill the static credentials, either through setAccAndPwd for a password login or
 * through isAutoLogin for a stored-session login, and then show this fragment. initView waits two
 * seconds and then calls doLogin or doQuickLogin, unless the switch-account button was pressed
 * first. On success, afterLoginSuccess stores the credentials by login type, reports the login to
 * the delegate, and either opens real-name verification or shows the floating button; on failure,
 * the select-login page is shown. The host container's layout params are swapped while the
 * fragment lives and restored when it is destroyed.
 */
package com.norlaza.fragment;

import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.center.GALoginCenter;
import com.norlaza.center.ToutiaoCenter;
import com.norlaza.loginsdk.NorlaZaDelegate;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;

public class SGAutoLoginFragment extends BaseFragment{
    /**
     * Shared by all instances and set by the static setters before the fragment is created; true
     * selects the uid/session login path, false the account/password path.
     */
    private static boolean isQuickLogin = false;
    private static String acc;
    private static String pwd;
    private static String uid;
    private static String session;


    /**
     * Layout params the main container had before initView replaced them; they are put back in
     * onDestroy.
     */
    private FrameLayout.LayoutParams flp;
    private Button switchAcc;

    @Override
    protected View getView(final LayoutInflater inflater,
                           final ViewGroup container) {
        return inflater.inflate(res.layout("fragment_autologin"), container,
                false);
    }

    @Override
    public void onDestroy() {
        GALog.print("-------------------> destroy");
        View v = NorlaZaMainActivity.getMainFragment();
        // Restores the container's original size and margins so later pages are not laid out in
        // this compact centered box.
        if(v != null){
            v.setLayoutParams(flp);
        }
        super.onDestroy();
    }

    /**
     * Set when the user taps switch account, so the pending delayed login is skipped instead of
     * running after another page is shown.
     */
    private boolean isCancled = false;
    @Override
    protected void initView(View view) {
        super.initView(view);
        View v = NorlaZaMainActivity.getMainFragment();
        if(v != null){
            // The container becomes wrap-content and centered, with a margin of 5 on each side;
            // FrameLayout margins are measured in pixels.
            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            flp = (FrameLayout.LayoutParams)(v.getLayoutParams());
            GALog.print("-------------------> flp w =" + flp.width);
            vlp.gravity = Gravity.CENTER;
            vlp.leftMargin = 5;
            vlp.rightMargin = 5;
            vlp.topMargin = 5;
            vlp.bottomMargin = 5;
            v.setLayoutParams(vlp);
        }
        TextView textView = (TextView) view
                .findViewById(res.id("mytextView"));
        textView.setTextSize(18);
        // The account name is shown in a color that depends on sgameTag from BaseFragment.
        if(sgameTag){
            textView.setText(Html.fromHtml("正在登录:</font><font color='#4cc0fd'>" + acc + "</font>"));
        } else {
            textView.setText(Html.fromHtml("正在登录:</font><font color='#F2842D'>" + acc + "</font>"));
        }


        ImageView infoOperatingIV = (ImageView) view.findViewById(res.id("loadingView"));
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), res.anim("tips"));
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            infoOperatingIV.startAnimation(operatingAnim);
        }


        GALog.print("isQuickLogin = " + isQuickLogin);
		// The handler is bound to the calling thread's looper, so the delayed login starts on the
		// UI thread about 2000 ms after the view is set up.
		Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isCancled)
                    return;
                if (isQuickLogin) {
                    doQuickLogin();
                } else {
                    doLogin();
                }
            }
        } , 2000);

        // The switch-account button belongs to the activity layout, not to this fragment's view,
        // so it is made visible here and hidden again in onDestroyView.
        switchAcc = (Button) NorlaZaMainActivity.getActivityLayout().findViewById(
                res.id("switch_account"));
        switchAcc.setVisibility(View.VISIBLE);
        switchAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancled = true;
                NorlaZaMainActivity.showLoginView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (switchAcc != null) {
            switchAcc.setVisibility(View.GONE);
        }
    }


    /**
     * Prepares a password login and clears isQuickLogin, so an earlier isAutoLogin call does not
     * leave the session path selected.
     */
    public static void setAccAndPwd(String account, String password) {
        acc = account;
        pwd = password;
        isQuickLogin = false;
    }

    /**
     * Loads the last account, uid and session from AccountInfo into the static fields. Returns
     * true and selects the session login only when all three are non-empty; if any is empty it
     * returns false without resetting isQuickLogin.
     */
    public static boolean isAutoLogin(){
        boolean isAuto=true;
        AccountInfo info  = SdkUtil.getInstance().getAccountInfo();
        acc = info.loadLastLoginAcc();
        uid = info.loadLastLoginUid();
        session = info.loadLastSession();
        if (acc.equals("") || uid.equals("") || session.equals("")) {
            isAuto = false;
        }else{
            isQuickLogin = true;
        }
        return isAuto;
    }

    /**
     * Logs in with the stored uid and session. The result is moved onto the UI thread with
     * runOnUiThread before it touches dialogs or pages.
     */
    private void doQuickLogin() {

		GALoginCenter.getInstance().quickLogin(acc, uid, session,
				new GALoginCenter.GALoginCenterListener() {
					@Override
					public void completion(final Boolean isSuccess, final String err) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isSuccess) {
                                    afterLoginSuccess(true);
								} else {
									showAlter("登录失败", err);
									//进入正常登录页面
									NorlaZaMainActivity.showSelectLogin();
								}
							}
						});
					}
				});
	}


	/**
	 * Same flow as doQuickLogin, but sends the account and the password set through setAccAndPwd.
	 */
	private void doLogin() {

		GALoginCenter.getInstance().login(acc, pwd, new GALoginCenter.GALoginCenterListener() {
			@Override
			public void completion(final Boolean isSuccess, final String err) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isSuccess){
                            afterLoginSuccess(true);
						}else{
							showAlter("登录失败", err);
							NorlaZaMainActivity.showSelectLogin();
						}

					}
				});
			}
		});

	}



    /**
     * Reads the login result from GALoginCenter and saves it by login type: account logins save
     * the static pwd with the session, phone logins save the phone number, and session logins only
     * refresh the session. A type matching none of the three constants saves nothing.
     */
    public static void afterLoginSuccess(boolean showAuthorityView) {

		GALoginCenter sgCenter = GALoginCenter.getInstance();
        final String account = sgCenter.getAccount();
        String token = sgCenter.getToken();
        String uid = sgCenter.getUid();
		String session = sgCenter.getSession();
		String phone = sgCenter.getPhone();
		sgCenter.getReg_type();
		int login_type = sgCenter.getLogin_type();
        String identity_num = sgCenter.getidentity_num();
        int is_check_identity = sgCenter.getis_check_identity();

        AccountInfo info = SdkUtil.getInstance().getAccountInfo();
		GALog.print("login_type = "+login_type);

        if(login_type == GALoginCenter.ACCOUNTLOGIN){
            info.saveAccount(account, pwd, session, uid);
        }else if(login_type == GALoginCenter.PHONELOGIN){
			info.savePhone(account, phone, session, uid);
		}else if(login_type == GALoginCenter.SESSIONLOGIN){
            info.updateSession(account, session, uid);
        }

		ToutiaoCenter.getInstance().setUser(uid);//设置用户唯一ID


		NorlaZaDelegate delegate = NorlaZaSdk.getInstance().getDelegate();
        if(delegate != null){
			delegate.onLoginFinish(account, token, uid);
            // When a delegate exists, the server asks for an identity check, and identity_num is
            // "0", real-name verification is shown. The method then returns before the floating
            // button is shown, leaving the login activity open.
            if(is_check_identity == 1 && identity_num.equals("0")){
                GALog.print("showRealName = ");
                NorlaZaSdk.getInstance().showRealName();
                return;
            }
        }

        // NorlaZaMainActivity.showFloatButton itself calls afterShowFloatButton, which finishes
        // the activity while one exists; the else branch then also calls closeActivity.
        if(phone == null && showAuthorityView){
            NorlaZaMainActivity.showFloatButton();
        }else{
			NorlaZaMainActivity.showFloatButton();
			NorlaZaMainActivity.closeActivity();
		}
	}

	/**
	 * Called from NorlaZaMainActivity.showFloatButton once the floating button is up, to close the
	 * login activity.
	 */
	public static void afterShowFloatButton() {
		GALoginCenter sgCenter = GALoginCenter.getInstance();
		sgCenter.getPhone();
		NorlaZaMainActivity.closeActivity();
	}


}
