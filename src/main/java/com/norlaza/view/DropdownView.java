/*
 * Shows a list of strings in a popup under an edit text and calls the listener with the picked
 * string. One instance is cached per activity: asking for a different activity builds a fresh one,
 * which drops the listener, list and exempt view set on the old one. Callers set the list,
 * listener and exempt view before calling show. show closes any open popup first. The host passes
 * its touch events to closeAtPoint, which dismisses the popup on a press outside both the list and
 * the exempt view.
 */
package com.norlaza.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;

import java.util.ArrayList;

/**
 * 输入框下方的下拉列表（每个Activity一个实例）
 */
public class DropdownView {
	/**
	 * The one cached instance. It keeps a strong reference to its activity until another activity
	 * asks for one.
	 */
	private static DropdownView instance;
	private Activity activity;
	private PopupWindow popupWindow;
	private ArrayList<String> dataList = new ArrayList<String>();
	private OnClickDropdownViewListener listener;
	private View notCloseView;

	public interface OnClickDropdownViewListener {
		void onClickItem(String item);
	}

	private DropdownView(Activity activity) {
		this.activity = activity;
	}

	public static DropdownView getInstance(Activity activity) {
		// Activities are compared by identity, so the same activity gets the instance back with
		// its listener and list still set.
		if (instance == null || instance.activity != activity) {
			instance = new DropdownView(activity);
		}
		return instance;
	}

	public void setListener(OnClickDropdownViewListener listener) {
		this.listener = listener;
	}

	public void setDataList(ArrayList<String> list) {
		// Only the reference is kept, so the adapter and the item click both read the caller's
		// list as it is at that time.
		this.dataList = list;
	}

	/**
	 * 触摸这个view时不关闭下拉框（下拉按钮）
	 */
	public void setNotCloseAtView(View v) {
		this.notCloseView = v;
	}

	/**
	 * 在输入框下方显示下拉列表，宽度与输入框相同
	 */
	public void show(EditText edit) {
		GALog.print("come in DropdownView show");
		// Closing first keeps at most one popup open. Without it the old window reference would be
		// overwritten and never dismissed.
		closePopWindow();
		Res res = SdkUtil.getInstance().getRes();
		View view = LayoutInflater.from(activity).inflate(res.layout("user_dropdownlist_popupwindow"), null);
		ListView listView = (ListView) view.findViewById(res.id("user_listView"));
		listView.setAdapter(new ArrayAdapter<String>(activity, res.layout("user_dropdown_list_item"),
				res.id("user_list_text"), dataList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is read before closing, and the listener runs after the popup is gone.
				String item = dataList.get(position);
				closePopWindow();
				if (listener != null) {
					listener.onClickItem(item);
				}
			}
		});
		// Takes the edit text's current laid-out width, which is zero if it has not been measured
		// yet.
		popupWindow = new PopupWindow(view, edit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(edit);
	}

	/**
	 * 按下的位置不在下拉框和不关闭的view内时关闭下拉框
	 */
	public void closeAtPoint(MotionEvent event) {
		// Only a press counts; moves and lifts are ignored. With no popup open there is nothing to
		// close.
		if (event.getAction() != MotionEvent.ACTION_DOWN || popupWindow == null) {
			return;
		}
		if (isInView(popupWindow.getContentView(), event) || isInView(notCloseView, event)) {
			return;
		}
		closePopWindow();
	}

	private boolean isInView(View v, MotionEvent event) {
		if (v == null) {
			return false;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		// Screen coordinates, with the left and top edges inclusive and the right and bottom
		// exclusive. For example, a view at x=100 with width 50 contains raw x from 100 up to but
		// not including 150.
		return x >= location[0] && x < location[0] + v.getWidth()
				&& y >= location[1] && y < location[1] + v.getHeight();
	}

	public void closePopWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the reference makes repeated calls do nothing and makes closeAtPoint return
			// early.
			popupWindow = null;
		}
	}
}
