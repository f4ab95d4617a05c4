/*
 * Runs a standalone phone-binding screen whose back button finishes the whole hosting activity. A
 * radio button found by its "foregetbtn" tag sends an SMS code for an 11-character number and
 * starts its countdown. The confirm button sends phone and code to GALoginCenter.bindPhone, and
 * the result is shown on the UI thread as a toast, with a switch to the user centre on success.
 */
package com.norlaza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.norlaza.center.GALoginCenter;
import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;

public class GABindPhoneFragment extends BaseFragment{
	private Button confirm;
	private LinearLayout layout;
	private EditText phoneEditText;
	private EditText codeEditText;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(
				SdkUtil.getInstance().getRes().layout("fragment_bindphone"),
				container, false);

		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		
		// Back closes the hosting activity instead of going to another screen inside it.
		backButton.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        GABindPhoneFragment.this.getActivity().finish();
	      }
	    });
		
		View phoneView = view.findViewById(res.id("phoneView"));
		phoneEditText = getPhoneEditText(phoneView);
		
		View codeView = view.findViewById(res.id("codeView"));
		codeEditText = getCodeEditText(codeView);
		
		 layout = (LinearLayout)codeView.findViewWithTag("layout");
		
		// Found by tag, not id, so the layout must tag this view "foregetbtn". The cast of v to
		// Button in the click handler holds because RadioButton is a subclass of Button.
		RadioButton foregetbtn = (RadioButton)view.findViewWithTag("foregetbtn");
		foregetbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String number=phoneEditText.getText().toString();
				// Only the length is checked here, so "12345678901" passes while the 10-character
				// "1380013800" gets the toast and no code. The stricter isPhoneNumber is applied
				// only later, in bindPhone.
				if(number.length()!=11){
					Toast.makeText(GABindPhoneFragment.this.getActivity(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				GALoginCenter.getInstance().sendCode(number);
				// The countdown runs on the clicked radio button itself.
				startTimer((Button)v);
				
			}
		});
		
		confirm = (Button) view.findViewById(res.id("confirm"));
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
	 * Sends nothing unless isPhoneNumber and isCode both accept the fields. The loading dialog
	 * opened here is closed on the UI thread for either result.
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
							loading.dismiss();
							if (isSuccess) {
								Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
								// On success only the user centre is shown; the hosting activity
								// stays open.
								NorlaZaMainActivity.showUserCenterView();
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
