/*
 * Plain stand-in for the horizontal scroll menu library's adapter (not the real library): gives
 * HorizontalScrollMenuView its items and their size in pixels.
 */
package com.horizontalscrollview.view.adapter;

import android.view.View;

public abstract class BaseMenuAdapter {

	public abstract int getCount();

	public abstract View getView(int position);

	public abstract int getViewWidth();

	public abstract int getViewHeight();
}
