/*
 * Floating button over a game activity's content, which opens and closes a three-item menu. init
 * binds the activity and removes views left on a previous one. show adds the button once, and
 * tapping it adds or removes the menu beside it. Choosing an item removes the menu and passes the
 * item's index to the static listener. button and menu serve as state: non-null means on screen.
 * Every add and remove runs on the UI thread.
 */
package com.norlaza.suspension;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.loginsdk.SdkUtil;
import com.norlaza.util.GALog;
import com.norlaza.util.Res;

/**
 * 游戏界面上的悬浮按钮，点击展开菜单：0 账号，1 客服，2 注销
 */
public class FloatButton {
	private static FloatButton instance;
	private static FloatButtonClickListener listener;
	/**
	 * The menu's item texts. Each item's position in this array is the index passed to the
	 * listener.
	 */
	private static final String[] MENU = { "账号", "客服", "注销" };

	private Activity activity;
	private ImageView button;
	private LinearLayout menu;

	public interface FloatButtonClickListener {
		void click(int index);
	}

	public static FloatButton getIntance() {
		if (instance == null) {
			instance = new FloatButton();
		}
		return instance;
	}

	public static void setListener(FloatButtonClickListener l) {
		listener = l;
	}

	public static void closeFloatButton() {
		getIntance().hide();
	}

	public void init(Activity act) {
		// When the activity changes, the button and menu are removed from the old one first,
		// because hide posts to the activity held before the switch.
		if (activity != act) {
			hide();
		}
		activity = act;
	}

	/**
	 * 在Activity的内容区左侧显示悬浮按钮
	 */
	public void show() {
		if (activity == null) {
			return;
		}
		final Activity act = activity;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread, so repeated show calls never stack a second button.
				if (button != null) {
					return;
				}
				GALog.print("come in FloatButton show");
				Res res = SdkUtil.getInstance().getRes();
				// 48 dp converted to pixels; at density 2.0 this gives a 96-pixel square. The same
				// size also sets the menu's height, its left offset and its item padding.
				int size = (int) (48 * act.getResources().getDisplayMetrics().density);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, size);
				flp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				button = new ImageView(act);
				button.setId(res.id("touxiang"));
				button.setImageResource(res.drawable("touxiang"));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menu == null) {
							showMenu(act, size);
						} else {
							hideMenu();
						}
					}
				});
				((FrameLayout) act.findViewById(android.R.id.content)).addView(button, flp);
			}
		});
	}

	private void showMenu(Activity act, int size) {
		Res res = SdkUtil.getInstance().getRes();
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, size);
		flp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// Places the menu just right of the button: 96 pixels in at density 2.0.
		flp.leftMargin = size;
		menu = new LinearLayout(act);
		menu.setId(res.id("xuanfuchuang"));
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(Color.parseColor("#CC333333"));
		for (int i = 0; i < MENU.length; i++) {
			// Each item's listener needs its own final copy of the loop index.
			final int index = i;
			TextView item = new TextView(act);
			item.setText(MENU[i]);
			item.setTextColor(Color.WHITE);
			item.setTextSize(15);
			item.setGravity(Gravity.CENTER);
			// Side padding is a third of the button size, so 32 pixels at density 2.0.
			item.setPadding(size / 3, 0, size / 3, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is removed before the listener runs, so a listener that opens other
					// screens finds the menu already gone.
					hideMenu();
					if (listener != null) {
						listener.click(index);
					}
				}
			});
			menu.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		((FrameLayout) act.findViewById(android.R.id.content)).addView(menu, flp);
	}

	private void hideMenu() {
		if (menu != null) {
			((ViewGroup) menu.getParent()).removeView(menu);
			// Clearing the field lets the next tap on the button build a fresh menu.
			menu = null;
		}
	}

	/**
	 * 移除悬浮按钮和菜单
	 */
	public void hide() {
		// Nothing can have been added before init, so there is nothing to remove.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideMenu();
				if (button != null) {
					((ViewGroup) button.getParent()).removeView(button);
					// Clearing the field lets a later show add a new button.
					button = null;
				}
			}
		});
	}
}
