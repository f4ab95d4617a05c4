/*
 * Shows the result after a phone bind. newInstance stores the bound number, and initView renders a
 * colored HTML message naming it; both the back button and the page button close the hosting
 * activity.
 */
package com.norlaza.fragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlaza.loginsdk.NorlaZaMainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;

public class GAbindresultFragment extends BaseFragment {
	private String phone;

	public static GAbindresultFragment newInstance(String phone) {
		GAbindresultFragment instance = new GAbindresultFragment();
		instance.phone = phone;
		return instance;
	}

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup container) {
		GALog.print("come in GAbindresultFragment");
		View view = inflater.inflate(SdkUtil.getInstance().getRes()
				.layout("fragment_bindresult"), container, false);
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		NorlaZaMainActivity.ShowActivity();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		TextView textView = (TextView) view.findViewById(res
				.id("mytextView"));
		String str;
		// Both branches build the same text; the highlight font tag opened before phone is closed
		// by the suffix appended next.
		if (sgameTag) {
			str = "<font color='#6c6c6c'>您已成功“绑定手机号” 并升级为平台账号，以后请您使用</font>"
					+ "<font color='#EB6100'>" + phone;
		} else {
			str = "<font color='#6c6c6c'>您已成功“绑定手机号” 并升级为平台账号，以后请您使用</font>"
					+ "<font color='#EB6100'>" + phone;
		}
		str = str + "</font><font color='#6c6c6c'>登录游戏。</font>";
		textView.setTextSize(18);
		// Html.fromHtml turns the font tags into colored spans: grey text around the orange phone
		// number.
		textView.setText(Html.fromHtml(str));
		Button regBttton = (Button) view.findViewById(res
				.id("regbutton"));
		regBttton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
}
