package com.alsadex.modules.leads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.sync.LeadsSyncTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsFieldsIndex;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.ssa.R;
import com.alsadex.stubs.server.EventServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test event's leads configuration, stored as an installed event holds it, and scanner frames.
 */
final class LeadsEvent {

	static final String SEPARATOR = ";";

	private LeadsEvent() {
	}

	/** The event server stand-in, which the app's settings point at. */
	static EventServer startServer() throws Exception {
		EventServer server = EventServer.start();
		Application.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.getUrl()).commit();
		return server;
	}

	/** Waits for the leads syncs queued so far (a pause of the list queues one). */
	static void syncsDone() throws Exception {
		LeadsSyncTask.execute(1).get(20, TimeUnit.SECONDS);
	}

	static DaoSession session() {
		return Application.getInstance().getDaoSession();
	}

	/** Scan and leads tiles, online leads with two comments, a code type, and badge;lastname;firstname;company;mail codes. */
	static void store(String qrCodeType) {
		session().getLeadsSettingsScanDao().insert(new LeadsSettingsScan(null, "Scan", "#FFFFFF", "#1565C0", true));
		session().getLeadsSettingsLeadsDao().insert(new LeadsSettingsLeads(null, "My leads", "#212121", "#FFC107", true, 2));
		session().getLeadsSettingsDao().insert(new LeadsSettings(null, "online", true, true, 100, "Leads", 1L, 1L));
		session().getLeadsFieldsIndexDao().insert(new LeadsFieldsIndex(null, 0, 1, 2, null, 3, 4, null, null, null, null, null));
		qrCode(qrCodeType, null, null);
	}

	/** Stores a QR code configuration; the last one stored is in force. */
	static long qrCode(String type, String encode, String prefix) {
		return session().getLeadsQRCodeDao().insert(new LeadsQRCode(null, type, encode, prefix, SEPARATOR, 5, false));
	}

	static void field(long qrCodeId, String type, boolean displayed, boolean editable, boolean inQrCode) {
		session().getLeadsQRCodeFieldsDao().insert(new LeadsQRCodeFields(null, qrCodeId, type, type, inQrCode, editable, displayed));
	}

	static LeadsEncounter lead(String badge, String lastname, String firstname, String company) {
		LeadsEncounter lead = new LeadsEncounter(null, 1L, badge, new Date(), firstname, lastname, null, company, null, null, null, null, null, null, null, null, null, null, null);
		session().getLeadsEncounterDao().insert(lead);
		return lead;
	}

	/** The home tile at this position of the first row. */
	static FrameLayout tile(FragmentActivity activity, int position) {
		LinearLayout column = (LinearLayout) activity.findViewById(R.id.linearLayoutVertical);
		return (FrameLayout) ((LinearLayout) column.getChildAt(0)).getChildAt(position);
	}

	/** Taps a home tile and lets the screen change. */
	static void open(FragmentActivity activity, int position) {
		tile(activity, position).getChildAt(0).performClick();
		shadowOf(activity.getMainLooper()).idle();
	}

	/** A camera frame showing the text as a QR code. */
	static Bitmap qr(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
