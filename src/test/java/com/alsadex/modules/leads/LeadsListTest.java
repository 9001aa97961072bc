/*
 * Robolectric tests of the leads list and the lead details screen, both opened from the home's
 * leads tile. They cover the order and sorting of stored leads and how the details form shows,
 * hides and locks each field according to the QR code field config. They also check that edits are
 * saved when the activity pauses, that deleting a lead also removes its badge from the server's
 * lead set, how back steps out of the screens, and how vCard leads split typed entries into
 * fields. A fresh EventServer is started before each test; after each test the queued syncs are
 * awaited before the server stops.
 */
package com.alsadex.modules.leads;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.models.LeadsEncounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.ssa.R;
import com.alsadex.stubs.server.EventServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsListTest {

	/**
	 * The controller is kept, not just the activity, so tests can pause and resume the same
	 * activity.
	 */
	private ActivityController<GEMainActivity> home;
	private EventServer server;

	@Before
	public void startServer() throws Exception {
		server = LeadsEvent.startServer();
	}

	@After
	public void stopServer() throws Exception {
		// Waiting for the syncs first lets any sync queued by a pause finish against a running
		// server.
		LeadsEvent.syncsDone();
		server.stop();
	}

	/** Opens the leads list from the home's leads tile. */
	private ListView openList() {
		// setup() runs the whole lifecycle; position 1 of the first row is the leads tile.
		home = Robolectric.buildActivity(GEMainActivity.class).setup();
		LeadsEvent.open(home.get(), 1);
		return (ListView) home.get().findViewById(R.id.listview);
	}

	private void tap(ListView list, int position) {
		// Only the position is meaningful here; idling the main looper then lets the details
		// screen appear before the test reads its views.
		list.performItemClick(null, position, 0);
		shadowOf(home.get().getMainLooper()).idle();
	}

	private EditText edit(int id) {
		return (EditText) home.get().findViewById(id);
	}

	/**
	 * Badges in adapter order, the form in which the ordering assertions are compared.
	 */
	private static List<String> badges(ListView list) {
		List<String> badges = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			badges.add(((LeadsEncounter) list.getAdapter().getItem(i)).getBadge());
		}
		return badges;
	}

	@Test
	public void listShowsNewestFirstSortsByNameOrDateAndOpensTheTappedLead() {
		LeadsEvent.store("custom");
		// Last name is displayed, editable and part of the code, so the details show it as an
		// editable field.
		LeadsEvent.field(1L, "lastname", true, true, true);
		LeadsEvent.lead("B1", "Zed", "Ann", "ACME");
		LeadsEvent.lead("B2", "Abe", "Bob", "Initech");
		LeadsEvent.lead("B3", "Moe", "Cid", "Globex");
		ListView list = openList();
		// Leads inserted as B1, B2, B3 are listed newest first: B3, B2, B1.
		assertEquals(Arrays.asList("B3", "B2", "B1"), badges(list));
		View row = list.getAdapter().getView(0, null, list);
		// The name line puts the first name before the last name, and the company is on its own
		// line.
		assertEquals("Cid Moe", ((TextView) row.findViewById(R.id.leads_item_name)).getText().toString());
		assertEquals("Globex", ((TextView) row.findViewById(R.id.leads_item_company)).getText().toString());

		shadowOf(home.get()).clickMenuItem(R.id.sort_by_name);
		// Sorting by name orders by last name; the last names starting A, M and Z give B2, B3, B1.
		assertEquals(Arrays.asList("B2", "B3", "B1"), badges(list));
		shadowOf(home.get()).clickMenuItem(R.id.sort_by_date);
		// Sorting by date goes back to newest first.
		assertEquals(Arrays.asList("B3", "B2", "B1"), badges(list));

		// Position 1 is B2, so the details open with its last name.
		tap(list, 1);
		assertEquals("Abe", edit(R.id.identity_lastname).getText().toString());
		// The details fragment sits two levels down (main container, then the list fragment by
		// tag, then the details by tag) and carries the "leads" module id.
		Fragment leads = home.get().getSupportFragmentManager().findFragmentById(R.id.main_container)
				.getChildFragmentManager().findFragmentByTag("fragment_lead_list");
		assertEquals("leads", ((LeadsBaseFragment) leads.getChildFragmentManager().findFragmentByTag("fragment_lead_details")).getModuleId());
	}

	@Test
	public void qrModeDetailsFollowTheFieldConfigSaveEditsOnPauseAndDeletePushesTheBadge() throws Exception {
		LeadsEvent.store("custom");
		LeadsEvent.field(1L, "lastname", true, true, true);
		// First name is displayed but not editable, so it is shown without focus.
		LeadsEvent.field(1L, "firstname", true, false, true);
		// Company is displayed but not part of the code, and the assertions below expect it
		// hidden.
		LeadsEvent.field(1L, "company", true, false, false);
		// Phone is not displayed, so its field is hidden whatever its other flags are.
		LeadsEvent.field(1L, "phone", false, true, true);
		LeadsEvent.field(1L, "badge", true, false, true);
		LeadsEncounter lead = LeadsEvent.lead("B1", "Doe", "John", "ACME");
		tap(openList(), 0);

		assertEquals(View.VISIBLE, home.get().findViewById(R.id.leads_identity).getVisibility());
		assertTrue(edit(R.id.identity_lastname).isFocusable());
		assertEquals(View.VISIBLE, edit(R.id.identity_firstname).getVisibility());
		assertFalse(edit(R.id.identity_firstname).isFocusable());
		assertEquals(View.GONE, edit(R.id.identity_company).getVisibility());
		assertEquals(View.GONE, edit(R.id.phone_normal).getVisibility());
		assertEquals("B1", ((TextView) home.get().findViewById(R.id.badge_name)).getText().toString());
		// store() sets two comments, so comment 2 is visible and comment 3 is hidden.
		assertEquals(View.VISIBLE, edit(R.id.comment_2).getVisibility());
		assertEquals(View.GONE, edit(R.id.comment_3).getVisibility());

		edit(R.id.identity_lastname).setText("Dough");
		edit(R.id.comment_1).setText("Call back");
		// Pausing alone writes the edited field and comment to the database.
		home.pause();
		LeadsEncounter saved = LeadsEvent.session().getLeadsEncounterDao().load(lead.getId());
		assertEquals("Dough", saved.getLastname());
		assertEquals("Call back", saved.getComment1());

		// The pause queued a sync; once it is done, B1 is put into the server's lead set for event
		// 1 so the delete has an entry to remove.
		LeadsEvent.syncsDone();
		server.sync.leads(1).put("B1", new ObjectMapper().createObjectNode().put("badge_id", "B1"));
		// Resuming the activity is needed before the menu item is clicked.
		home.resume();
		shadowOf(home.get()).clickMenuItem(R.id.menu_delete);
		// Delete removes the database row and also removes the badge from the server's set.
		assertNull(LeadsEvent.session().getLeadsEncounterDao().load(lead.getId()));
		assertFalse(server.sync.leads(1).containsKey("B1"));
	}

	@Test
	public void backStepsFromDetailsToListToHomeAndTheListsSyncKeepsThePushedEdit() throws Exception {
		LeadsEvent.store("custom");
		LeadsEvent.field(1L, "lastname", true, true, true);
		LeadsEncounter lead = LeadsEvent.lead("B1", "Doe", "John", "ACME");
		tap(openList(), 0);
		edit(R.id.identity_lastname).setText("Dough");

		// The first back closes the details (the last-name field is gone) and shows the list
		// again.
		home.get().onBackPressed();
		assertNull(home.get().findViewById(R.id.identity_lastname));
		assertTrue(home.get().findViewById(R.id.listview).isShown());
		// The second back leaves the list but keeps the activity open on the home.
		home.get().onBackPressed();
		assertNull(home.get().findViewById(R.id.listview));
		assertFalse(home.get().isFinishing());
		LeadsEvent.syncsDone();
		// The unsaved edit was still pushed: after the syncs the server holds the new last name
		// for B1.
		assertEquals("Dough", server.sync.leads(1).get("B1").path("content").path("lastname").asText());
		List<LeadsEncounter> rows = LeadsEvent.session().getLeadsEncounterDao().loadAll();
		// The list's sync leaves exactly one row, with the original id, the edit, and an empty
		// string rather than null in comment 2.
		assertEquals(1, rows.size());
		assertEquals(lead.getId(), rows.get(0).getId());
		assertEquals("Dough", rows.get(0).getLastname());
		assertEquals("", rows.get(0).getComment2());
		// The third back, from the home, finishes the activity.
		home.get().onBackPressed();
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void vCardLeadDetailsSplitTheTypedEntriesOfEachField() throws Exception {
		LeadsEvent.store("vcard");
		LeadsEncounter lead = LeadsEvent.lead(null, null, "Ann Lee", "Acme");
		lead.setPhone("WORK\u001e+33 1 23\u001dCELL\u001e+33 6 78");
		lead.setMail("WORK\u001eann@acme.test");
		LeadsEvent.session().getLeadsEncounterDao().update(lead);
		tap(openList(), 0);

		assertEquals("Ann Lee", edit(R.id.identity_firstname).getText().toString());
		// The two phone entries fill the normal and first extra fields in stored order; the second
		// extra field stays empty.
		assertEquals("+33 1 23", edit(R.id.phone_normal).getText().toString());
		assertEquals("+33 6 78", edit(R.id.phone_extra1).getText().toString());
		assertEquals("", edit(R.id.phone_extra2).getText().toString());
		assertEquals("ann@acme.test", edit(R.id.email).getText().toString());
		// The full name is held in the first-name field, and the last-name field is hidden.
		assertEquals(View.GONE, edit(R.id.identity_lastname).getVisibility());

		edit(R.id.phone_extra1).setText("+33 6 99");
		home.pause();
		// Editing the second entry rewrites only its value; both types and the entry order are
		// kept.
		assertEquals("WORK\u001e+33 1 23\u001dCELL\u001e+33 6 99", LeadsEvent.session().getLeadsEncounterDao().load(lead.getId()).getPhone());

		home.resume();
		edit(R.id.email).setText("");
		home.pause();
		// A cleared email field is stored as an empty string, dropping its type as well.
		assertEquals("", LeadsEvent.session().getLeadsEncounterDao().load(lead.getId()).getMail());
	}
}
