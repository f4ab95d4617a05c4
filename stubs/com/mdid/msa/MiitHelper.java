/*
 * Plain stand-in for the MSA helper (not the real library): passes what the OAID SDK reports on
 * to an AppIdsUpdater.
 */
package com.mdid.msa;

import android.support.annotation.NonNull;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MiitHelper implements IIdentifierListener {

	private AppIdsUpdater appIdsUpdater;

	public MiitHelper(AppIdsUpdater callback) {
		appIdsUpdater = callback;
	}

	@Override
	public void OnSupport(boolean isSupport, String oaid) {
		String ids = "support: " + isSupport + "\nOAID: " + (oaid == null ? "" : oaid);
		if (appIdsUpdater != null) {
			appIdsUpdater.OnIdsAvalid(ids, oaid, isSupport);
		}
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(@NonNull String ids, String OAID, boolean support);
	}
}
