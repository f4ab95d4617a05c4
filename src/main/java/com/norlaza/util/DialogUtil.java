/*
 * The loading dialog the login screens show while a request runs: a spinning icon, not
 * cancellable.
 */
package com.norlaza.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norlaza.loginsdk.SdkUtil;

public class DialogUtil {

	/**
	 * Builds a new dialog on each call but does not show it. The caller shows and dismisses it.
	 * The layout, icon, animation and style are all found by name, so each must exist in the host
	 * app.
	 */
	public static Dialog createLoadingDialog(Context context) {
		Res res = SdkUtil.getInstance().getRes();
		View view = LayoutInflater.from(context).inflate(res.layout("sdk_login_loading_layout"), null);
		ImageView spinner = (ImageView) view.findViewById(res.id("sdk_login_loading_iv"));
		// The spin starts when the dialog is built, before it is shown.
		spinner.startAnimation(AnimationUtils.loadAnimation(context, res.anim("sdk_loading_dialog_anim")));
		Dialog dialog = new Dialog(context, res.style("loading_dialog"));
		// Back cannot close the dialog, so every request path must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}
}
