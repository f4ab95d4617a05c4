/*
 * Plain stand-in for the horizontal scroll menu library's view (not the real library): a
 * HorizontalScrollView that shows the adapter's views side by side in one row.
 */
package com.horizontalscrollview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.horizontalscrollview.view.adapter.BaseMenuAdapter;

public class HorizontalScrollMenuView extends HorizontalScrollView {

	private LinearLayout row;
	private BaseMenuAdapter adapter;

	public HorizontalScrollMenuView(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(BaseMenuAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Rebuilds the row from the adapter: one view per position, each getViewWidth() by
	 * getViewHeight() pixels.
	 */
	public void notifyDataSetChanged() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i),
					new LinearLayout.LayoutParams(adapter.getViewWidth(), adapter.getViewHeight()));
		}
	}
}
