/*
 * The countdown of a "get code" button: disabled and showing the seconds left, then enabled again.
 */
package com.norlaza.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimerUtil extends CountDownTimer {

	private TextView btn;

	public TimerUtil(long millisInFuture, long countDownInterval, TextView btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setText("获取验证码");
	}
}
