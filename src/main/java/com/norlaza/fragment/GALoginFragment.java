/*
 * Account-and-password login screen. initView wires the layout inflated in getView: a dropdown of
 * saved accounts fills the account field, and links lead to forget-password, register and back to
 * the login choice. doLogin checks both fields, shows the loading dialog, stores the pair with
 * SGAutoLoginFragment and calls the login center. Its callback moves to the UI thread to dismiss
 * the dialog, then either finishes the login or shows the error.
 */
package com.norlaza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.AccountInfo;
import com.norlaza.util.GALog;
import com.norlaza.view.DropdownView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 账号登录
 */
public class GALoginFragment extends BaseFragment {
	/**
	 * The shared store of saved logins. It is read in initView to fill the account dropdown.
	 */
	private AccountInfo accountInfo;
	private EditText userEdit;
	private EditText pwdEdit;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GALoginFragment");
		// The layout is found by name through Res, so it must exist in the host app under that
		// name.
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_login"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		accountInfo = SdkUtil.getInstance().getAccountInfo();
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showSelectLogin();
			}
		});

		View userView = view.findViewById(res.id("userView"));
		userEdit = getUserEditText(userView);
		// 已登录过的账号，最近的在前
		ArrayList<String> list = accountInfo.getAccountOrder();
		// getAccountOrder keeps the newest account last, so reversing puts the latest login first.
		// For example, saved [a, b, c] is shown as c, b, a. loadOrder builds a new list on each
		// call, so the stored order is not changed.
		Collections.reverse(list);
		LinearLayout layout = (LinearLayout) userView.findViewWithTag("layout");
		addDrowdownBtn(layout, userEdit, list, new DropdownView.OnClickDropdownViewListener() {
			@Override
			public void onClickItem(String item) {
				// Picking an account only fills the account field. The password field is left as
				// it is.
				userEdit.setText(item);
			}
		});

		View pwdView = view.findViewById(res.id("pwdView"));
		pwdEdit = getPasswordEditText(pwdView);
		layout = (LinearLayout) pwdView.findViewWithTag("layout");
		addViewPasswordBtn(layout, pwdEdit);

		Button greenBtn = (Button) view.findViewById(res.id("greenBtn"));
		greenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		TextView forget = (TextView) view.findViewById(res.id("forget_password"));
		forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showForgetPasswordView();
			}
		});

		TextView register = (TextView) view.findViewById(res.id("ykbutton"));
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showRegisterView();
			}
		});
	}

	private void doLogin() {
		final String acc = userEdit.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString().trim();
		// If either check fails, no request is sent and the loading dialog is not shown.
		if (isAccount(acc) && isPassword(pwd)) {
			loading.show();
			// The pair is stored before the request is sent, whatever the request's outcome.
			SGAutoLoginFragment.setAccAndPwd(acc, pwd);

			GALoginCenter.getInstance().login(acc, pwd, new GALoginCenter.GALoginCenterListener() {
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					// The completion result is handled on the UI thread, where the dialog and the
					// alert are changed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loading.dismiss();
							if (isSuccess) {
								SGAutoLoginFragment.afterLoginSuccess(true);
							} else {
								showAlter("登录失败", err);
							}
						}
					});
				}
			});
		}
	}
}
