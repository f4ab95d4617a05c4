/*
 * Opens the SDK's test page after the game has started. It checks that the menu has six icons and
 * that exactly the tapped icon shows its selected drawable. It also checks that the web view's
 * close URL finishes the page.
 */
package com.norlaza.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norlaza.SdkTest;
import com.norlaza.loginsdk.SdkUtil;
import com.tencent.zhwpingtai.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TestActivityTest extends SdkTest {

	/**
	 * Depth-first walk that collects icon views in layout order, so index 0 is the first menu
	 * entry.
	 */
	private static void icons(View v, List<ImageView> found) {
		if (v.getId() == R.id.iv_icon) {
			found.add((ImageView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				icons(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static int shownDrawable(ImageView icon) {
		// The resource id the icon's drawable was created from, used to tell normal and selected
		// images apart.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMenuShowsSixIconsMarksTheTappedOneAndCloseEndsThePage() {
		startGame();
		TestActivity page = build(TestActivity.class, null);
		List<ImageView> menu = new ArrayList<ImageView>();
		icons(page.findViewById(R.id.hs_menu), menu);
		assertEquals(6, menu.size());
		assertEquals(R.drawable.caidan1, shownDrawable(menu.get(0)));

		// Tapping the third icon marks it. Tapping the first afterwards marks the first and puts
		// the third back to its normal image.
		menu.get(2).performClick();
		assertEquals(R.drawable.selcaidan3, shownDrawable(menu.get(2)));
		menu.get(0).performClick();
		assertEquals(R.drawable.selcaidan1, shownDrawable(menu.get(0)));
		assertEquals(R.drawable.caidan3, shownDrawable(menu.get(2)));

		WebView web = (WebView) page.findViewById(SdkUtil.getInstance().getRes().id("webView"));
		// True means the client handled the URL itself. The page must also be finishing
		// afterwards.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "norlaza://Close"));
		assertTrue(page.isFinishing());
	}
}
