/*
 * Login by phone number and SMS code. initView wires four things: the code button, which sends a
 * code to a valid number and starts its countdown; the login button; and links to account login
 * and quick registration. doPhoneLogin checks the number and code, shows the loading dialog and
 * asks the login center. The answer moves to the UI thread to dismiss the dialog, then either
 * finishes the login or shows the error.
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
 * 手机号加验证码登录
 */
public class GAPhoneLoginFragment extends BaseFragment {
	private EditText phoneEditText;
	private EditText codeEditText;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GAPhoneLoginFragment");
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_phonelogin"), container, false);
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
		// addCodeBtn returns the button it placed in the code row. Its listener is set here
		// because it reads the phone field.
		final TextView code = addCodeBtn(layout, codeEditText);
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phoneEditText.getText().toString().trim();
				// An invalid number sends nothing and starts no countdown, so the button stays
				// usable.
				if (isPhoneNumber(number)) {
					GALoginCenter.getInstance().sendCode(number);
					// The countdown starts as soon as sendCode has been called, without waiting
					// for any result from it.
					startTimer(code);
				}
			}
		});

		Button greenBtn = (Button) view.findViewById(res.id("greenBtn"));
		greenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPhoneLogin();
			}
		});

		TextView accountLogin = (TextView) view.findViewById(res.id("account_login"));
		accountLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAccountLogin();
			}
		});

		TextView register = (TextView) view.findViewById(res.id("quick_register"));
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showQuickRegisterView();
			}
		});
	}

	private void doPhoneLogin() {
		String phone = phoneEditText.getText().toString().trim();
		String code = codeEditText.getText().toString().trim();
		// Unlike account login, nothing is stored with SGAutoLoginFragment before this request.
		if (isPhoneNumber(phone) && isCode(code)) {
			loading.show();
			GALoginCenter.getInstance().loginByPhone(phone, code, new GALoginCenter.GALoginCenterListener() {
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loading.dismiss();
							if (isSuccess) {
								// Success ends the same way as an account login does.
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
