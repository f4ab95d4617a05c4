package com.norlaza.suspension;

import android.content.Context;

public class ViedoService {
	public static void closeFloatButton(Context cxt) {
		FxService.closeFloatButton(cxt);
	}
}
