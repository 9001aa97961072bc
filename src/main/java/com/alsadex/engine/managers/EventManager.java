package com.alsadex.engine.managers;

import com.alsadex.Application;
import com.alsadex.auth.AuthLauncher;
import com.alsadex.common.sync.LeadsSyncTask;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.utils.FlagUtils;

/**
 * The leads data of one event: the home tiles' settings, the QR code configuration and the stored
 * leads.
 */
public class EventManager extends LnsDataSource {

	public EventManager(long eventId) {
		super(eventId, eventId);
	}

	public static EventManager getInstance() {
		return new EventManager(Application.getInstance().getCurrentEventId());
	}

	/**
	 * True when a stored leads module is not available to visitors and nobody is signed in for
	 * this event.
	 */
	public boolean isLoginRequired() {
		for (LeadsModule module : getSession().getLeadsModuleDao().loadAll()) {
			if (!FlagUtils.isTrue(module.getIsAvailable())) {
				return AuthLauncher.getAccount(Application.getInstance(), eventId) == null;
			}
		}
		return false;
	}

	public LeadsSettingsScan getScanSettings() {
		return LeadsSettings.getLeadsSettings().getLeadsSettingsScan();
	}

	public LeadsSettingsLeads getLeadsSettings() {
		return LeadsSettings.getLeadsSettings().getLeadsSettingsLeads();
	}

	public LeadsQRCode getQrCodeSettings() {
		return LeadsQRCode.getLeadsQRCode();
	}

	public LeadsEncounter getEncounter(String id) {
		return getSession().getLeadsEncounterDao().load(Long.valueOf(id));
	}

	public void updateEncounter(LeadsEncounter encounter) {
		getSession().getLeadsEncounterDao().update(encounter);
		LeadsSyncTask.addEncounter(encounter, eventId);
	}

	public void deleteEncounter(String id) {
		getSession().getLeadsEncounterDao().deleteByKey(Long.valueOf(id));
	}
}
