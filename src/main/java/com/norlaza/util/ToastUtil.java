/*
 * The SDK's own toast, with the toast_login_layout look.
 */
package com.norlaza.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.loginsdk.SdkUtil;

public class ToastUtil {

	/**
	 * Gives null when there is no context, as for a fragment that has left its activity.
	 */
	public static Toast createToast(Context context, String msg, int duration) {
		if (context == null) {
			return null;
		}
		Res res = SdkUtil.getInstance().getRes();
		View view = LayoutInflater.from(context).inflate(res.layout("toast_login_layout"), null);
		((TextView) view.findViewById(res.id("toast_login_tv"))).setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		return toast;
	}
}
