package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.engine.managers.EventManager;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettingsLeads;

/**
 * Base of the lead details screens: the lead is named by its encounter id, and the stored QR code
 * and leads tile settings say how it shows.
 */
public abstract class LeadsLeadsDetailsBaseFragment extends LeadsBaseFragment {

	public static Bundle createArguments(String encounterId) {
		Bundle args = new Bundle();
		args.putString("encounterId", encounterId);
		return args;
	}

	public LeadsQRCode getQrCodeConfig() {
		return ((EventManager) getCachedDataSource()).getQrCodeSettings();
	}

	public LeadsSettingsLeads getLeadsConfig() {
		return ((EventManager) getCachedDataSource()).getLeadsSettings();
	}
}
