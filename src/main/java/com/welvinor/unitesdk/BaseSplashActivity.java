/*
 * Base of the game's splash screens. onCreate shows the "splash" drawable over the whole screen
 * and, about two seconds later, calls the subclass's endOfSplash once, unless the activity is
 * already finishing by then.
 */
package com.welvinor.unitesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlaza.util.GALog;

public abstract class BaseSplashActivity extends Activity {

	private static final long SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		FrameLayout layout = new FrameLayout(this);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		splash.setImageResource(getResources().getIdentifier("splash", "drawable", getPackageName()));
		layout.addView(splash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				GALog.print("splash end, finishing = " + isFinishing());
				if (!isFinishing()) {
					endOfSplash();
				}
			}
		}, SPLASH_TIME);
	}

	/**
	 * Called once when the splash time is over; the subclass opens the game from here.
	 */
	public abstract void endOfSplash();
}
