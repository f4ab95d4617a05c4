/*
 * Prompt asking the user of a guest account to bind a phone. The bind button opens the guest
 * phone-binding screen. Back and skip both close the SDK activity without binding, so leaving
 * without a phone is allowed.
 */
package com.norlaza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;

/**
 * 提示游客账号绑定手机
 */
public class GANeedbindFragment extends BaseFragment {

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GANeedbindFragment");
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_needbind"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.closeActivity();
			}
		});

		Button bind = (Button) view.findViewById(res.id("bind"));
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.showYKBindPhoneView();
			}
		});

		Button skip = (Button) view.findViewById(res.id("tiaoguo"));
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorlaZaMainActivity.closeActivity();
			}
		});
	}
}
