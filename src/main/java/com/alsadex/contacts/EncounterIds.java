package com.alsadex.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;

import com.alsadex.Application;
import com.alsadex.common.sync.LeadsSyncTask;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsFieldsIndex;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Turns a scanned code into a lead of the event: a badge code (plain or behind the event's landing
 * page) by the stored QR code rules and field indexes, a vCard through VCardImporter. A code that
 * is no lead here is shown in a dialog.
 */
public class EncounterIds {

	private static final String LANDING_PAGE = "http://app.events.example/";

	/**
	 * Id of the lead stored last, which the details screen opens after a scan.
	 */
	static String lastEncounterId;

	private final Activity activity;
	private final long eventId;

	public EncounterIds(Activity activity, long eventId) {
		this.activity = activity;
		this.eventId = eventId;
	}

	public static String getLastEncounterId() {
		return lastEncounterId;
	}

	/**
	 * Stores the code as a lead and returns false. Outside leads mode, and for another event's
	 * landing page, the code is shown in a dialog and true is returned.
	 */
	public boolean handleResult(Result result) {
		ParsedResult parsedResult = ResultParser.parseResult(result);
		String content = parsedResult.toString();

		if (QrCodeActivity.isFromLeads()) {
			if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
				if (new VCardImporter(activity, eventId).importVCard(result)) {
					return false;
				}
			} else if (parsedResult.getType() == ParsedResultType.URI && content.startsWith(LANDING_PAGE)) {
				// The page's path ends with its event id; the code follows "?f=lead&qr=".
				String[] landingPageSuffix = content.replace(LANDING_PAGE, "").split("\\?");
				if (landingPageSuffix[0].endsWith(String.valueOf(eventId))) {
					storeBadgeCode(content.replace(LANDING_PAGE + landingPageSuffix[0] + "?f=lead&qr=", ""));
					return false;
				}
			} else {
				storeBadgeCode(content);
				return false;
			}
		}

		new AlertDialog.Builder(activity)
				.setMessage(result.getText())
				.setPositiveButton(android.R.string.ok, null)
				.show();
		return true;
	}

	/**
	 * Decodes the code when it is base64, removes the prefix, splits it on the separator and
	 * takes each field at its index.
	 */
	private void storeBadgeCode(String code) {
		if ("base64".equals(LeadsQRCode.getQRCodeEncode())) {
			code = new String(Base64.decode(code.replace("%3D", "="), Base64.DEFAULT), StandardCharsets.UTF_8);
		}
		String prefix = LeadsQRCode.getQRCodePrefix();
		if (!TextUtils.isEmpty(prefix) && code.startsWith(prefix)) {
			code = code.substring(prefix.length());
		}
		String[] fields = code.split(LeadsQRCode.getQrCodeSeparator(), -1);

		LeadsEncounter encounter = new LeadsEncounter();
		encounter.setEvt_id(eventId);
		encounter.setDate(new Date());
		encounter.setBadge(field(fields, LeadsFieldsIndex.getFieldBadgeIndex()));
		encounter.setLastname(field(fields, LeadsFieldsIndex.getFieldLastnameIndex()));
		encounter.setFirstname(field(fields, LeadsFieldsIndex.getFieldFirstnameIndex()));
		encounter.setFunction(field(fields, LeadsFieldsIndex.getFieldFunctionIndex()));
		encounter.setCompany(field(fields, LeadsFieldsIndex.getFieldCompanyIndex()));
		encounter.setMail(field(fields, LeadsFieldsIndex.getFieldMailIndex()));
		encounter.setPhone(field(fields, LeadsFieldsIndex.getFieldPhoneIndex()));
		// The country is kept in the address column.
		encounter.setAddress(field(fields, LeadsFieldsIndex.getFieldCountryIndex()));
		encounter.setRegion(field(fields, LeadsFieldsIndex.getFieldRegionIndex()));
		encounter.setSign(field(fields, LeadsFieldsIndex.getFieldSignIndex()));
		encounter.setStore_code(field(fields, LeadsFieldsIndex.getFieldStoreCodeIndex()));
		store(encounter, eventId);
	}

	private static String field(String[] fields, int index) {
		return index >= 0 && index < fields.length ? fields[index] : null;
	}

	/**
	 * Stores the lead (a badge stored again replaces its row), remembers it and pushes it.
	 */
	static void store(LeadsEncounter encounter, long eventId) {
		Application.getInstance().getDaoSession(eventId).getLeadsEncounterDao().insertOrReplace(encounter);
		lastEncounterId = String.valueOf(encounter.getId());
		LeadsSyncTask.addEncounter(encounter, eventId);
	}
}
