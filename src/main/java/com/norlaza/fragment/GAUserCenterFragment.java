/*
 * Builds the user-center screen from the fragment_usercenter layout. The account field is shown
 * read-only, and the buttons either open password reset or log the user out and close the hosting
 * activity. The private addBtn helper creates full-width styled buttons at runtime, and the
 * bind-phone and log-off adders build on it.
 */
package com.norlaza.fragment;

import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.NorlaZaSdk;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.loginsdk.Setting;

public class GAUserCenterFragment extends BaseFragment {
	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(SdkUtil.getInstance().getRes().layout("fragment_usercenter"), container,
				false);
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

		EditText  editText = getUserEditText(view);
		// Disabling both focus and input keeps the displayed account name from being edited here.
		editText.setFocusable(false);
		editText.setEnabled(false);

		LinearLayout layout = (LinearLayout) view.findViewById(res.id("layout"));
		
		Button modify = (Button) view.findViewById(res.id("modify"));
		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showResetPasswordView();
		
			}
		});
		Button bind = (Button) view.findViewById(res.id("bind"));
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
			}
		});
		Button logout = (Button) view.findViewById(res.id("logout"));
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaSdk.getInstance().logout();
				getActivity().finish();
			}
		});
	}

	/**
	 * Appends a button to layout with width MATCH_PARENT, no weight and 30 px side and 20 px
	 * vertical margins, styled with the SDK button text color and secondary background. It returns
	 * the button so callers can attach a listener.
	 */
	private Button addBtn(LinearLayout layout, String btnText) {
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		vlp.setMargins(30, 20, 30, 20);
		Button btn = new Button(getActivity());
		btn.setLayoutParams(vlp);
		btn.setText(btnText);
		btn.setTextColor(Setting.getButtonTextColor());
		btn.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), Setting.getOtherButtonBackground(res),
				null));
		layout.addView(btn);
		return btn;
	}

	private void addBindPhoneButton(LinearLayout layout) {
		Button btn = addBtn(layout, "绑定手机");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {            

			}
		});
	}

	/**
	 * Adds a log-off button with the same effect as the layout's logout button: SDK logout, then
	 * the activity closes.
	 */
	private void addLogoffButton(LinearLayout layout) {
		Button btn = addBtn(layout, "注销");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaSdk.getInstance().logout();
				getActivity().finish();
			}
		});
	}
}
