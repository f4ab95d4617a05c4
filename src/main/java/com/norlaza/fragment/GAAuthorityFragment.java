/*
 * Drives a phone-binding screen: a phone row with an added code button that requests an SMS code,
 * a code row, and a confirm button that sends both values to GALoginCenter.bindPhone. When
 * sgameTag is set, initView first resizes the main container from NorlaZaMainActivity to a
 * centred, wrap-content box and keeps its previous params in flp, which onDestroy puts back. Server results come back through
 * a GALoginCenterListener and are handled inside runOnUiThread before toasts or screen changes.
 */
package com.norlaza.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;

public class GAAuthorityFragment extends BaseFragment{
	private Button confirm;
	/**
	 * Holds the main container's layout params from before initView replaced them; it stays null
	 * when sgameTag is off or getMainFragment returns null.
	 */
	private FrameLayout.LayoutParams flp;
	private LinearLayout layout;
	private EditText phoneEditText;
	private EditText codeEditText;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(
				SdkUtil.getInstance().getRes().layout("fragment_authority"),
				container, false);

		return view;
	}

	@Override
	public void onDestroy() {
		// Puts back the params saved in initView, undoing the centred wrap-content box.
		View v = NorlaZaMainActivity.getMainFragment();
		if (v != null && flp != null) {
			v.setLayoutParams(flp);
		}
		super.onDestroy();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		if (sgameTag) {
			View v = NorlaZaMainActivity.getMainFragment();
			if (v != null) {
				FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				// Read the old params before setLayoutParams below, because after that call they
				// can no longer be read back from the view.
				flp = (FrameLayout.LayoutParams) v.getLayoutParams();
				GALog.print("-------------------> flp w =" + flp.width);
				vlp.gravity = Gravity.CENTER;
				// These margins are raw pixel values, because LayoutParams margins are not scaled
				// by density.
				vlp.leftMargin = 5;
				vlp.rightMargin = 5;
				vlp.topMargin = 5;
				vlp.bottomMargin = 5;
				v.setLayoutParams(vlp);
			}
		}
		View close = view.findViewById(res.id("close"));
		// Closing ends the hosting activity and then shows the floating button again.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.closeActivity();
				NorlaZaMainActivity.showFloatButton();
			}
		});
		
		View phoneView = view.findViewById(res.id("phoneView"));
		if (sgameTag) {
			// The rounded grey background applies only in sgameTag mode; otherwise the layout's
			// own background stays.
			phoneView.setBackgroundResource(res.drawable("bg_gray_rounded"));
		}
		phoneEditText = getPhoneEditText(phoneView);
		hideIcon(phoneView);
		phoneEditText.setHint("请输入手机号码");
		
		layout = (LinearLayout)phoneView.findViewWithTag("layout");
		// addCodeBtn adds a text button to the phone row's tagged layout. Its click reads the
		// phone field at click time, and only when isPhoneNumber accepts it does it request a code
		// and start the countdown on that same button. A rejected number sends nothing and starts
		// no timer.
		final TextView code = addCodeBtn(layout, phoneEditText);
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String number = phoneEditText.getText().toString();
				if (isPhoneNumber(number)) {
					GALoginCenter.getInstance().sendCode(number);
					startTimer(code);
				}
			}
		});

		View codeView = view.findViewById(res.id("codeView"));
		codeEditText = getCodeEditText(codeView);
		hideIcon(codeView);
		codeEditText.setHint("请输入收到的验证码");
		
		// The layout's shared greenBtn is used as the confirm button and relabelled here.
		confirm = (Button) view.findViewById(res.id("greenBtn"));
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
	}
	
	private void sendCode(final View v){
		final String acc = phoneEditText.getText().toString();
		final String pwd = codeEditText.getText().toString();
		if (acc.equals("")) {
			showToast("用户名不能为空");
		} else if (isPassword(pwd)) {
			loading.show();
			GALoginCenter.getInstance().sendBindPhoneCode(acc, new GALoginCenter.GALoginCenterListener() {
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					loading.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isSuccess) {
								confirm.setEnabled(true);
								GALoginCenter.getInstance().sendCode(GALoginCenter.getInstance().getPhone());
								startTimer((Button)v);
							} else {
								showAlter("获取验证失败", err);
							}
						}
					});
				
				}
			});
		}
	}
	
	/**
	 * Reads both fields and goes on only when isPhoneNumber and isCode both pass; otherwise
	 * nothing is sent and no loading dialog appears. Once the request is made, the loading dialog
	 * stays up until the completion runs.
	 */
	private void bindPhone(){
		String number = phoneEditText.getText().toString();
		String code = codeEditText.getText().toString();
		if (this.isPhoneNumber(number) && isCode(code)) {
			loading.show();
			GALoginCenter.getInstance().bindPhone(number, code,new GALoginCenter.GALoginCenterListener() {
				
				@Override
				public void completion(final Boolean isSuccess, final String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The dismiss is done inside the UI-thread runnable, so both outcomes
							// close the dialog before they show a toast.
							loading.dismiss();
							if (isSuccess) {
								Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
								// On success the screen switches to the user centre and the
								// floating button is shown again; on failure the server's message
								// is shown as-is.
								NorlaZaMainActivity.showUserCenterView();
								NorlaZaMainActivity.showFloatButton();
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
