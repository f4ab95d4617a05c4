/*
 * Resource ids of the app's package by name, so SDK code needs no generated R; 0 when missing.
 */
package com.norlaza.util;

import android.content.Context;

public class Res {

	private Context context;

	public Res(Context context) {
		this.context = context;
	}

	private int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int layout(String name) {
		return get(name, "layout");
	}

	public int id(String name) {
		return get(name, "id");
	}

	public int drawable(String name) {
		return get(name, "drawable");
	}

	public int string(String name) {
		return get(name, "string");
	}

	public int anim(String name) {
		return get(name, "anim");
	}

	public int style(String name) {
		return get(name, "style");
	}
}
