/*
 * Drives the SDK's exit dialog twice and records each answer it passes to the game's callback.
 */
package com.norlaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.norlaza.SdkTest;
import com.norlaza.demo.MainActivity;
import com.norlaza.loginsdk.SdkUtil;
import com.welvinor.unitesdk.SGameUniteSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends SdkTest {
	private final List<Boolean> answers = new ArrayList<Boolean>();

	private void answer(MainActivity game, String button) {
		// Each call opens a new dialog. The callback appends its boolean to answers.
		SGameUniteSDK.onExit(game, answers::add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(SdkUtil.getInstance().getRes().id(button)).performClick();
		// Either button must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitDialogAnswersNoThenYes() {
		MainActivity game = startGame();
		answer(game, "tv_alert_dialog_no");
		answer(game, "tv_alert_dialog_yes");
		// No is reported as false and Yes as true, in the order pressed.
		assertEquals(Arrays.asList(false, true), answers);
	}
}
