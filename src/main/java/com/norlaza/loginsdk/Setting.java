/*
 * Colours and backgrounds of the SDK's screens.
 */
package com.norlaza.loginsdk;

import android.graphics.Color;

import com.norlaza.util.Res;

public class Setting {

	public static int getTextColor() {
		// A fixed accent colour, parsed on every call. It has no alpha part, so it is fully
		// opaque.
		return Color.parseColor("#FE770B");
	}

	public static int getButtonTextColor() {
		return Color.WHITE;
	}

	public static int getOtherButtonBackground(Res res) {
		return res.drawable("sdk_btn_normal_gray");
	}
}
