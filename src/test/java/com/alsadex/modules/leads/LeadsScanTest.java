/*
 * Robolectric tests of scanning leads. QR frames drawn by LeadsEvent.qr are fed straight to the
 * ZXing fragment of QrCodeActivity or LeadsScanActivity, and the tests check the stored lead, the
 * copy on the server, and the details shown when the home resumes. They also cover the code
 * configs (base64, prefix, a code with too few fields, vCard) and scanners that have no scan type.
 * Each LeadsEvent.qrCode call stores a newer config that applies to the scans after it, so the
 * order of the steps in the first test matters.
 */
package com.alsadex.modules.leads;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.contacts.EncounterIds;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.ssa.R;
import com.alsadex.stubs.server.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsScanTest {

	/**
	 * One vCard with a full name, a title, an organisation, a work address, two typed phones and a
	 * work email, shared by three tests.
	 */
	private static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nTITLE:Buyer\nORG:Acme\n"
			+ "ADR;TYPE=WORK:;;1 Main St;Paris;;75001;France\nTEL;TYPE=WORK:+33 1 23 45\nTEL;TYPE=CELL:+33 6 78 90\n"
			+ "EMAIL;TYPE=WORK:ann@acme.test\nEND:VCARD";

	/**
	 * The scanner opened last, so tests can check whether it finished after a frame.
	 */
	private QrCodeActivity scanner;
	private EventServer server;

	@Before
	public void startServer() throws Exception {
		server = LeadsEvent.startServer();
	}

	/** Opens the scanner with the intent and shows it the code; returns whether the scanner took a code. */
	private ZXingFragment scan(Intent intent, String code) throws Exception {
		// Each call builds a new scanner. The first frame must be taken (decodeFrame true), and
		// the fragment is returned for tests that feed it more frames.
		scanner = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
		ZXingFragment camera = (ZXingFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
		assertTrue(camera.decodeFrame(LeadsEvent.qr(code)));
		return camera;
	}

	/** The finished scan flag is static: a later test's home would open its details. */
	@After
	public void tearDown() {
		QrCodeActivity.setScanFinished(false);
		server.stop();
	}

	private static LeadsEncounter lastLead() {
		// The newest lead is found through the id EncounterIds records, which is parsed to a long
		// for the DAO.
		return LeadsEvent.session().getLeadsEncounterDao().load(Long.valueOf(EncounterIds.getLastEncounterId()));
	}

	@Test
	public void scannedBadgeCodesBecomeLeadsAndTheDetailsOpenOnReturn() throws Exception {
		LeadsEvent.store("custom");
		LeadsEvent.field(1L, "lastname", true, true, true);
		ActivityController<GEMainActivity> home = Robolectric.buildActivity(GEMainActivity.class).setup();
		// Tapping the scan tile starts the scanner; its intent is reused for every later scan so
		// each scanner gets the same extras.
		LeadsEvent.tile(home.get(), 0).getChildAt(0).performClick();
		Intent scanIntent = shadowOf(home.get()).getNextStartedActivity();

		scan(scanIntent, "B1;Doe;John;ACME;john@acme.test");
		assertTrue(scanner.isFinishing());
		LeadsEncounter lead = lastLead();
		assertEquals("B1", lead.getBadge());
		assertEquals("Doe", lead.getLastname());
		assertEquals("John", lead.getFirstname());
		assertEquals("ACME", lead.getCompany());
		assertEquals("john@acme.test", lead.getMail());
		// Checked without waiting for syncs: the server already holds the scanned lead by the time
		// this line runs.
		assertEquals("Doe", server.sync.leads(1).get("B1").path("content").path("lastname").asText());

		// Pause, resume and a looper idle bring the home back, and it opens the scanned lead's
		// details because the scan-finished flag is set.
		home.pause().resume();
		shadowOf(home.get().getMainLooper()).idle();
		assertEquals("Doe", ((EditText) home.get().findViewById(R.id.identity_lastname)).getText().toString());
		Fragment module = home.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
		assertEquals("leads", ((LeadsBaseFragment) module.getChildFragmentManager().findFragmentByTag("fragment_lead_details")).getModuleId());

		LeadsEvent.qrCode("custom", "base64", null);
		// In base64 mode the code is the base64 of the fields, decoded before it is split.
		scan(scanIntent, Base64.encodeToString("B2;Roe;Jane;Initech;jane@x.test".getBytes("UTF-8"), Base64.NO_WRAP));
		assertEquals("Roe", lastLead().getLastname());

		LeadsEvent.qrCode("custom", null, "LEAD-");
		// The "LEAD-" prefix is removed, so the badge is stored as "B3".
		scan(scanIntent, "LEAD-B3;Poe;Ed;Globex;ed@x.test");
		assertEquals("B3", lastLead().getBadge());

		// A code with only two fields is refused: the scanner stays open and toasts the raw text.
		ZXingFragment camera = scan(scanIntent, "B4;Short");
		assertFalse(scanner.isFinishing());
		assertEquals("B4;Short", ShadowToast.getTextOfLatestToast());
		// A valid frame is refused straight after the refused one, and is taken once the main
		// looper has run 500 ms.
		assertFalse(camera.decodeFrame(LeadsEvent.qr("B4;Moe;Al;Hooli;al@x.test")));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(camera.decodeFrame(LeadsEvent.qr("B4;Moe;Al;Hooli;al@x.test")));
		assertEquals("Moe", lastLead().getLastname());
		// Four leads in total: B4 was stored once, from the valid code.
		assertEquals(4, LeadsEvent.session().getLeadsEncounterDao().count());

		LeadsEvent.qrCode("vcard", null, null);
		// The vCard config plus the qrCodeType extra makes the scanner take the vCard and finish.
		scan(new Intent(scanIntent).putExtra("qrCodeType", "vcard"), VCARD);
		assertTrue(scanner.isFinishing());
		assertEquals("Ann Lee", lastLead().getName());
	}

	@Test
	public void vCardScannedInTheLeadsScannerIsStoredWithTypedEntriesSortsByNameAndStaysOneRowAfterASync() throws Exception {
		LeadsEvent.store("vcard");
		Intent intent = new Intent(Application.getInstance(), LeadsScanActivity.class).putExtra("qrCodeType", "vcard");
		// LeadsScanActivity hosts its camera fragment under R.id.scanner, not
		// R.id.qrcode_fragment.
		LeadsScanActivity activity = Robolectric.buildActivity(LeadsScanActivity.class, intent).setup().get();
		ZXingFragment camera = (ZXingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scanner);
		assertTrue(camera.decodeFrame(LeadsEvent.qr(VCARD)));

		LeadsEncounter lead = LeadsEvent.session().getLeadsEncounterDao().loadAll().get(0);
		assertEquals("Ann Lee", lead.getName());
		assertEquals("Buyer", lead.getFunction());
		assertEquals("Acme", lead.getCompany());
		assertEquals("WORK\u001e+33 1 23 45\u001dCELL\u001e+33 6 78 90", lead.getPhone());
		assertEquals("WORK\u001eann@acme.test", lead.getMail());
		// Empty address parts are dropped and the rest are joined with newlines after the WORK
		// type.
		assertEquals("WORK\u001e1 Main St\nParis\n75001\nFrance", lead.getAddress());

		LeadsEvent.lead("B1", "Zed", "Bob", null);
		ActivityController<GEMainActivity> home = Robolectric.buildActivity(GEMainActivity.class).setup();
		LeadsEvent.open(home.get(), 1);
		shadowOf(home.get()).clickMenuItem(R.id.sort_by_name);
		// After sorting by name, the vCard lead, which has no last name, comes before the lead
		// whose last name starts with Z.
		assertEquals((long) lead.getId(), ((ListView) home.get().findViewById(R.id.listview)).getAdapter().getItemId(0));
		// The pause queues a sync; after it, there are still two rows, the vCard lead keeps its
		// id, and its comment 1 is an empty string.
		home.pause();
		LeadsEvent.syncsDone();
		List<LeadsEncounter> rows = LeadsEvent.session().getLeadsEncounterDao().loadAll();
		assertEquals(2, rows.size());
		assertEquals(lead.getId(), rows.get(0).getId());
		assertEquals("", rows.get(0).getComment1());
	}

	@Test
	public void scannersOpenedWithoutAScanTypeTakeNoLead() throws Exception {
		LeadsEvent.store("custom");
		// Only the fromLeads extra and no qrCodeType: the scanner stays open and just toasts the
		// text.
		scan(new Intent(Application.getInstance(), QrCodeActivity.class).putExtra("fromLeads", true), "B1;Doe;John;ACME;john@acme.test");
		assertFalse(scanner.isFinishing());
		assertEquals("B1;Doe;John;ACME;john@acme.test", ShadowToast.getTextOfLatestToast());

		// LeadsScanActivity with no extras decodes the frame but stores no lead.
		LeadsScanActivity activity = Robolectric.buildActivity(LeadsScanActivity.class).setup().get();
		ZXingFragment camera = (ZXingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scanner);
		assertTrue(camera.decodeFrame(LeadsEvent.qr(VCARD)));
		assertEquals(0, LeadsEvent.session().getLeadsEncounterDao().count());
	}
}
