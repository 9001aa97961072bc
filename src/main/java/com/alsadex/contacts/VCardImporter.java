package com.alsadex.contacts;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.utils.ListUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores a scanned vCard as a lead: its name (kept as the first name), function and company, and
 * its addresses, phones and mails, each entry as type RS value, the entries joined by GS.
 */
public class VCardImporter {

	private static final String GROUP_SEPARATOR = String.valueOf((char) 29);
	private static final String RECORD_SEPARATOR = String.valueOf((char) 30);

	private final long eventId;

	public VCardImporter(Activity activity, long eventId) {
		this.eventId = eventId;
	}

	/**
	 * Stores and pushes the lead. False when the code is no vCard.
	 */
	public boolean importVCard(Result result) {
		ParsedResult parsedResult = ResultParser.parseResult(result);
		if (parsedResult.getType() != ParsedResultType.ADDRESSBOOK) {
			return false;
		}
		AddressBookParsedResult card = (AddressBookParsedResult) parsedResult;

		LeadsEncounter encounter = new LeadsEncounter();
		encounter.setEvt_id(eventId);
		encounter.setDate(new Date());
		encounter.setFirstname(card.getNames() != null ? card.getNames()[0] : null);
		encounter.setLastname("");
		encounter.setFunction(card.getTitle());
		encounter.setCompany(card.getOrg());
		encounter.setAddress(join(card.getAddressTypes(), card.getAddresses()));
		encounter.setPhone(join(card.getPhoneTypes(), card.getPhoneNumbers()));
		encounter.setMail(join(card.getEmailTypes(), card.getEmails()));
		EncounterIds.store(encounter, eventId);
		// The row id is the badge the lead is pushed under, so its synced copy replaces it.
		encounter.setBadge(String.valueOf(encounter.getId()));
		Application.getInstance().getDaoSession(eventId).getLeadsEncounterDao().update(encounter);
		return true;
	}

	private static String join(String[] types, String[] values) {
		List<String> groups = new ArrayList<>();
		for (int i = 0; values != null && i < values.length; i++) {
			String type = types != null && types[i] != null ? types[i] : "";
			groups.add(type + RECORD_SEPARATOR + values[i]);
		}
		return ListUtils.join(GROUP_SEPARATOR, groups);
	}
}
