/*
 * Shows the floating button on the activity stored in activity, and removes it again. Showing does
 * nothing until activity is set, and neither method uses its Context argument.
 */
package com.norlaza.suspension;

import android.app.Activity;
import android.content.Context;

/**
 * 在游戏的Activity上显示和移除悬浮按钮
 */
public class FxService {
	public static Activity activity;

	public static void showFloatButton(Context cxt) {
		if (activity == null) {
			return;
		}
		FloatButton fb = FloatButton.getIntance();
		fb.init(activity);
		fb.show();
	}

	public static void closeFloatButton(Context cxt) {
		FloatButton.closeFloatButton();
	}
}
