/*
 * Hosts the login SDK's pages as fragments in one container and exposes static methods so other
 * code can switch pages without holding the activity. The running activity is kept in the static
 * instance field from onCreate until onDestroy. A show method called while no instance exists may
 * record a page code in showViewCode. onCreate replays that code once the layout is set and then
 * clears it, so only the latest queued request survives. Touches first close any open dropdown,
 * permission results not handled here go to the current fragment, and destroying the activity
 * clears the instance and saves preferences.
 */
package com.norlaza.loginsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norlaza.fragment.GAAuthorityFragment;
import com.norlaza.fragment.GABindPhoneFragment;
import com.norlaza.fragment.GAForgetPasswordFragment;
import com.norlaza.fragment.GALoginFragment;
import com.norlaza.fragment.GANeedbindFragment;
import com.norlaza.fragment.GAPhoneLoginFragment;
import com.norlaza.fragment.GAQuickRegisterFragment;
import com.norlaza.fragment.GARealNameFragment;
import com.norlaza.fragment.GARegisterFragment;
import com.norlaza.fragment.GARegisterSuccessFragment;
import com.norlaza.fragment.GAResetPasswordFragment;
import com.norlaza.fragment.GASelectLoginFragment;
import com.norlaza.fragment.GAUserCenterFragment;
import com.norlaza.fragment.GAYKBindPhoneFragment;
import com.norlaza.fragment.GAbindresultFragment;
import com.norlaza.fragment.SGAutoLoginFragment;
import com.norlaza.suspension.FxService;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;
import com.norlaza.util.SharePerencesUtil;
import com.norlaza.view.DropdownView;

@SuppressLint("NewApi")
public class NorlaZaMainActivity extends FragmentActivity {

	/**
	 * The fragment most recently passed to showFragment; it receives permission results for every
	 * request code except 123.
	 */
	protected Fragment fragment;
	private static NorlaZaMainActivity instance;

	private FragmentManager fgManager;

	// 所有fragement的标签ID
	private static final int SELECTLOGINVIEW = 1;
	private static final int LOGINVIEW = 2;
	private static final int USERCENTERVIEW = 3;
	private static final int BINDVIEW = 5;
	private static final int YKBINDVIEW = 6;
	private static final int NEEDBINDVIEW = 7;
	private static final int AUTOLOGINVIEW = 8;
	private static final int REALNAMEVIEW = 9;
	//加入临时view显示标签
	private static int showViewCode;

    private Res res;


	// 权限请求标记
	private static final int MYREQUESTCODE = 1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        GALog.print("norlaZa SDK v2.6");

		super.onCreate(savedInstanceState);

        // Res must be loaded before setContentView and before any show method runs, because the
        // layout and container ids are looked up through it.
        res = SdkUtil.getInstance().getRes();



		int id = res.layout("activity_mainview");


        setContentView(id);


		fgManager = getSupportFragmentManager();
		// instance is set before the replay switch, so the show methods below take their immediate
		// branch and add the fragment instead of queuing the code again.
		instance = this;


		// 判断是否要显示临时的标签index，并显示它
		switch (showViewCode) {
			case SELECTLOGINVIEW:
				showSelectLogin();
				break;
			case LOGINVIEW:
				showLoginView();
				break;
			case USERCENTERVIEW:
				showUserCenterView();
				break;
			case BINDVIEW:
				showBindPhoneView();
				break;
			case YKBINDVIEW:
				showYKBindPhoneView();
				break;
			case NEEDBINDVIEW:
				showNeedbindView();
				break;
			case AUTOLOGINVIEW:
				GALog.print("onCreate -----------------1");
				showAutoLoginView();
				break;
			case REALNAMEVIEW:
				showRealNameView();
				break;
			default:
				break;

		}
		// Cleared after the replay so a later recreation of the activity does not reopen the same
		// page.
		showViewCode = 0;
		GALog.print("come in GAMainActivity getPermissions");


	}


	/**
	 * 监听权限申请结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GALog.print("come in onRequestPermissionsResult: " + requestCode);
		switch (requestCode) {
			// Request code 123 only logs whether the first permission was granted and is not
			// forwarded to the fragment.
			case 123:
				GALog.print("come in grantResults.length: " + grantResults.length);
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					GALog.print("获取了权限");
				}
				return;
			default:
				if (fragment != null)
					fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * 分发触摸事件前关闭下拉框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs before normal dispatch so a touch outside an open dropdown closes it; the event is
		// still passed on.
		DropdownView.getInstance(NorlaZaMainActivity.this).closeAtPoint(event);
		return super.dispatchTouchEvent(event);

	}

	public static void HideActivity() {

		if(instance != null) {
		}


	}

	/**
	 * 显示登录Activity框
	 */
	public static void ShowActivity(){

		if(instance != null) {
			instance.setVisible(true);
		}

	}


	/**
	 * 显示登录后的悬浮窗
	 */
	public static void showFloatButton(){
		// FxService shows the floating button using this activity, and afterShowFloatButton then
		// requests that the activity finish.
		if(instance != null) {
			GALog.print("showFloatButton activity is "+instance);
			FxService.showFloatButton(instance);
			SGAutoLoginFragment.afterShowFloatButton();
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});

		}
	}


    /**
     * 获得登录View的容器view，只有在激活login界面才能获取到
     * @return 登录View
     */
	public static View getMainFragment() {
		// Returns the fragment container, or null when no activity exists; SGAutoLoginFragment
		// uses it to resize the container and later restore it.
		return instance != null ? instance.findViewById(instance.res.id("activity_main_container")) : null;

	}

    /**
     * 获得登录Activity的View
     * @return 登录Activity的View
     */
	public static View getActivityLayout(){
		return instance != null ? instance.findViewById(instance.res.id("activity_view")) : null;
	}


	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as not handled and is not passed to super.onKeyDown, so the
		// activity's own back handling there does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		GALog.print("on MainActivity is Destroy");
		// Cleared so that static show calls made after destruction queue a page code or do
		// nothing, instead of using a finished activity.
		instance = null;
		SharePerencesUtil.getInstance().SaveParams();
		super.onDestroy();
	}

	public void showFragment(Fragment frag) {

		if(instance != null) {
			fragment = frag;
			// replace removes the previous page from the container; commitAllowingStateLoss lets
			// the swap go through even after the activity state has been saved, though the change
			// is then lost if that state is restored.
			fgManager.beginTransaction()
					.replace(res.id("activity_main_container"), frag)
					.commitAllowingStateLoss();
		}
	}

    /**
     * 显示选择登录页面
     */
    public static void showSelectLogin() {
        // When no activity exists, the page code is queued for the next onCreate.
        if (instance != null) {
            instance.showFragment(new GASelectLoginFragment());
        } else {
			showViewCode = SELECTLOGINVIEW;
        }
    }
    /**
     * 显示账号登录页面
     */
    public static void showLoginView() {
        if (instance != null) {
            instance.showFragment(new GALoginFragment());
        } else {
			showViewCode = LOGINVIEW;
        }
    }

    /**
     * 显示自动登录页面
     */
    public static void showAutoLoginView(){
        if (instance != null) {
			GALog.print("showAutoLoginView -----------------2");
            instance.showFragment(new SGAutoLoginFragment());
        } else {
            showViewCode = AUTOLOGINVIEW;
        }
    }

    /**
     * 显示切换登录页面
     */
    public static void showNeedbindView() {
        if (instance != null) {
            instance.showFragment(new GANeedbindFragment());
        } else {
            showViewCode = NEEDBINDVIEW;
        }
    }

    /**
     * Reads instance without a null check, so it needs a live activity.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext() ;
    }
    
    
    /**
     * 显示切换登录结果页面
     */
    public static void showbindresultView(String phone) {
        // This page has no page code, so the request is dropped when no activity exists; the same
        // holds for the quick register, register, register success, forget password, phone login
        // and reset password pages.
        if (instance != null) {
            instance.showFragment(GAbindresultFragment.newInstance(phone));
        }
    }

    /**
     * 显示快速注册页面
     */
    public static void showQuickRegisterView() {
        if (instance != null) {
            instance.showFragment(new GAQuickRegisterFragment());
        }
    }


    /**
     * 显示注册页面
     */
    public static void showRegisterView() {
        if (instance != null) {
            instance.showFragment(new GARegisterFragment());
        }
    }

    /**
     * 显示注册成功页面
     */
    public static void showRegisterSuccessView() {
        if (instance != null) {
            instance.showFragment(new GARegisterSuccessFragment());
        }
    }

    /**
     * 显示忘记密码页面
     */
    public static void showForgetPasswordView() {
        if (instance != null) {
            instance.showFragment(new GAForgetPasswordFragment());
        }
    }

    /**
     * 显示手机登录页面
     */
    public static void showPhoneLoginView() {
        if (instance != null) {
            instance.showFragment(new GAPhoneLoginFragment());
        }
    }

    /**
     * 显示用户中心页面
     */
    public static void showUserCenterView() {
        if (instance != null) {
            instance.showFragment(new GAUserCenterFragment());
        } else {
            showViewCode = USERCENTERVIEW;
        }
    }

    /**
     * 显示游客绑定手机页面
     */
    public static void showBindPhoneView(){
    	if(instance != null){
    		instance.showFragment(new GABindPhoneFragment());
    	}else{
    		showViewCode = BINDVIEW;
    	}
    }

	/**
	 * 显示权限申请页面
	 */
	public static void showAuthorityView(){
		// Without an activity it queues BINDVIEW, so the next onCreate opens the bind-phone page.
		if(instance != null){
			instance.showFragment(new GAAuthorityFragment());
		}else{
			showViewCode = BINDVIEW;
		}
	}

    /**
     * 显示用户实名认证页面
     */
    public static void showRealNameView(){
        if(instance != null){
            instance.showFragment(new GARealNameFragment());
        }else{
            showViewCode = REALNAMEVIEW;
        }
    }

    /**
     * 显示游客绑定手机页面
     */
    public static void showYKBindPhoneView(){
    	if(instance != null){
    		instance.showFragment(new GAYKBindPhoneFragment());
    	}else{
    		showViewCode = YKBINDVIEW;
    	}
    }
    
    /**
     * 显示重置密码页面
     */
    public static void showResetPasswordView(){
    	if(instance != null){
    		instance.showFragment(new GAResetPasswordFragment());
    	}
    }
    
	/**
	 * 关闭登录页面
	 */
	public static void closeActivity(){
        // Only requests finish; onDestroy later clears instance.
        if(instance != null){
			instance.finish();
		}

	}

	/**
	 * Returns null when no activity exists.
	 */
	public static Activity getInstance() {
		return instance;
	}





}
