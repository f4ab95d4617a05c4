/*
 * Phone registration with a code and a password. The code button sends a code to a valid number
 * and starts its countdown. The green button checks all three fields and calls saferegister. On
 * success, the phone number and password are stored as the account pair and the auto-login screen
 * is shown, so registration goes straight into a login. On failure, an alert shows the error.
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
import com.norlaza.util.GALog;

/**
 * 手机号注册：手机号、验证码、密码，注册成功后自动登录
 */
public class GAQuickRegisterFragment extends BaseFragment {
	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEdit;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GAQuickRegisterFragment");
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_saferegister"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showSelectLogin();
			}
		});

		View phoneView = view.findViewById(res.id("phoneView"));
		phoneEditText = getPhoneEditText(phoneView);

		View codeView = view.findViewById(res.id("codeView"));
		codeEditText = getCodeEditText(codeView);
		LinearLayout layout = (LinearLayout) codeView.findViewWithTag("layout");
		final TextView code = addCodeBtn(layout, codeEditText);
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phoneEditText.getText().toString().trim();
				if (isPhoneNumber(number)) {
					GALoginCenter.getInstance().sendCode(number);
					startTimer(code);
				}
			}
		});

		View pwdView = view.findViewById(res.id("pwdView"));
		// The password row is built with getPasswordEditText2, not the getPasswordEditText used by
		// account login.
		pwdEdit = getPasswordEditText2(pwdView);
		layout = (LinearLayout) pwdView.findViewWithTag("layout");
		addViewPasswordBtn(layout, pwdEdit);

		Button greenBtn = (Button) view.findViewById(res.id("greenBtn"));
		greenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});
	}

	private void doRegister() {
		final String phone = phoneEditText.getText().toString().trim();
		final String code = codeEditText.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString().trim();
		// The checks run left to right and stop at the first one that fails. If any fails, no
		// request is sent.
		if (isPhoneNumber(phone) && isCode(code) && isPassword(pwd)) {
			loading.show();
			// saferegister takes phone, password, code, which is not the order the fields are read
			// in. Keep that order when changing this call.
			GALoginCenter.getInstance().saferegister(phone, pwd, code, new GALoginCenter.GALoginCenterListener() {
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loading.dismiss();
							if (isSuccess) {
								// The phone number becomes the account for the auto login,
								// together with the trimmed password that was typed.
								SGAutoLoginFragment.setAccAndPwd(phone, pwd);
								NorlaZaMainActivity.showAutoLoginView();
							} else {
								showAlter("注册失败", err);
							}
						}
					});
				}
			});
		}
	}
}
