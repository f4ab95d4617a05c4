/*
 * Lets a guest account bind a phone number: the user requests an SMS code, enters it, and for
 * registration type "-1" also sets and confirms a password. The phone number is captured into the
 * number field when the code button is tapped. bindPhone later sends that captured value rather
 * than re-reading the field. GALoginCenter supplies the registration type, which decides both
 * whether the password rows are visible and which bindPhone overload is used. Server results
 * arrive through listeners and are applied on the UI thread.
 */
package com.norlaza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;

public class GAYKBindPhoneFragment extends BaseFragment {
	private EditText phoneEditText;
	private EditText pwdEditText;
	private EditText codeEditText;
	private EditText commitPwdEditText;
	private String number;
	private Button confirm;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_ykbindphone"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		View inputView = view.findViewById(res.id("phoneView"));
		phoneEditText = getPhoneEditText(inputView);

		inputView = view.findViewById(res.id("codeView"));
		codeEditText = getCodeEditText(inputView);
		LinearLayout layout = (LinearLayout) inputView.findViewWithTag("layout");
		// The code button is added into the tagged row of the code input; the base-class timer
		// starts on it only after the number passes isPhoneNumber.
		final TextView code = addCodeBtn(layout, codeEditText);
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved here for bindPhone; if no code is ever requested, number is still null
				// when binding.
				number = phoneEditText.getText().toString();
				if (isPhoneNumber(number)) {
					GALoginCenter.getInstance().sendCode(number);
					startTimer(code);
				}
			}
		});

		inputView = view.findViewById(res.id("pwdView"));
		pwdEditText = getPasswordEditText(inputView);
		// Any type other than "-1" hides the password rows, matching the bindPhone branch that
		// sends no password.
		if (!GALoginCenter.getInstance().getReg_type().equals("-1")) {
			inputView.setVisibility(View.GONE);
		}

		inputView = view.findViewById(res.id("CommitPwdView"));
		commitPwdEditText = getPasswordEditText(inputView);
		commitPwdEditText.setHint("请再次输入密码");
		if (!GALoginCenter.getInstance().getReg_type().equals("-1")) {
			inputView.setVisibility(View.GONE);
		}

		confirm = (Button) view.findViewById(res.id("greenBtn"));
		confirm.setText("绑定手机");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});

	}

	/**
	 * Requires a non-empty phone field and a code field that passes isPassword, then asks the
	 * server for a bind code. On success it enables confirm, sends a code to the phone stored in
	 * GALoginCenter and starts the timer on v, which must be a Button.
	 */
	private void sendCode(final View v) {
		String acc = phoneEditText.getText().toString();
		String pwd = codeEditText.getText().toString();

		if (acc.equals("")) {
			showToast("用户名不能为空");
		} else if (isPassword(pwd)) {
			loading.show();
			GALoginCenter.getInstance().sendBindPhoneCode(acc,
					new GALoginCenter.GALoginCenterListener() {
						@Override
						public void completion(final Boolean isSuccess, final String err) {
							loading.dismiss();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										confirm.setEnabled(true);
										GALoginCenter.getInstance().sendCode(
												GALoginCenter.getInstance().getPhone());
										startTimer((Button) v);
									} else {
										showAlter("获取验证失败", err);
									}
								}
							});
						}
					});
		}
	}

	private void bindPhone() {
		String code = codeEditText.getText().toString();
		String pwd = pwdEditText.getText().toString();
		String commitPwd = commitPwdEditText.getText().toString();

		// Nothing happens unless the code passes isCode. In the "-1" branch the password must also
		// be valid and match its confirmation.
		if (isCode(code)) {
			// Registration type "-1" requires setting a password while binding
			if (GALoginCenter.getInstance().getReg_type().equals("-1")) {
				if (isPassword(pwd) && isSamePassword(pwd, commitPwd)) {
					loading.show();
					GALoginCenter.getInstance().bindPhone(number, code, pwd,
							new GALoginCenter.GALoginCenterListener() {
								
								@Override
								public void completion(Boolean isSuccess, final String err) {
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											loading.dismiss();
											if (isSuccess) {
												// getAccountInfo is called before the result view
												// opens with the captured number.
												SdkUtil.getInstance().getAccountInfo();
												NorlaZaMainActivity.showbindresultView(number);
												Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
				}
			} else {
				// Other registration types bind with number and code only; success and failure are
				// handled as in the branch above.
				loading.show();
				GALoginCenter.getInstance().bindPhone(number, code,
						new GALoginCenter.GALoginCenterListener() {
					@Override
					public void completion(Boolean isSuccess,final String err) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								loading.dismiss();
								if (isSuccess) {
									SdkUtil.getInstance().getAccountInfo();
									NorlaZaMainActivity.showbindresultView(number);
									Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
			}
		}
	}

}
