/*
 * Robolectric tests of the leads home that GEMainActivity puts in its main container. They check
 * which screen the launcher picks (the leads home or a sign-in prompt) from the stored leads
 * module row and a signed-in account. They also check that tiles take their labels and colours
 * from the stored scan and leads settings, that the leads tile counts the stored leads, and that a
 * disabled tile leaves a spacer, both at first build and after the home is built again on going
 * back. Each test stores its event data through LeadsEvent before the activity is set up, so setup
 * sees it.
 */
package com.alsadex.modules.leads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.ssa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsHomeTest {

	/**
	 * The fragment in the main container is the screen the launcher chose, so the tests compare
	 * its class.
	 */
	private static Object screen(GEMainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	@Test
	public void launcherOpensTheLeadsHomeOrTheSignInPromptWhenLoginIsRequired() {
		LeadsEvent.store("custom");
		// With no LeadsModule row stored, nothing asks for a login and the launcher goes straight
		// to the leads home.
		assertTrue(screen(Robolectric.setupActivity(GEMainActivity.class)) instanceof LeadsModuleFragment);

		// Once this module row is stored, a fresh launch shows the sign-in prompt instead of the
		// home.
		LeadsEvent.session().getLeadsModuleDao().insert(new LeadsModule("leads", "leads", "Leads", false, 1L, 1L));
		GEMainActivity locked = Robolectric.setupActivity(GEMainActivity.class);
		assertTrue(screen(locked) instanceof LeadsAskForLoginFragment);
		// The sign-in button does not open a login screen of its own: it starts GEMainActivity
		// again with the profile-dispatch action, read back from the shadow below.
		locked.findViewById(R.id.leads_button_signin).performClick();
		Intent profile = shadowOf(locked).getNextStartedActivity();
		assertEquals(GEMainActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("key_dispatch_profile_home", profile.getAction());

		// An account of the app's account type whose event_id user data is "1" lets the next
		// launch pass the prompt and show the leads home again.
		AccountManager accounts = AccountManager.get(Application.getInstance());
		Account visitor = new Account("visitor", "com.alsadex.ssa.account");
		accounts.addAccountExplicitly(visitor, null, null);
		accounts.setUserData(visitor, "event_id", "1");
		assertTrue(screen(Robolectric.setupActivity(GEMainActivity.class)) instanceof LeadsModuleFragment);
	}

	@Test
	public void homeShowsTheStoredTilesTheirColoursAndTheLeadsCount() {
		LeadsEvent.store("custom");
		// Two stored leads, so the counter on the leads tile should read "2".
		LeadsEvent.lead("B1", "Doe", "John", "ACME");
		LeadsEvent.lead("B2", "Roe", "Jane", "Initech");
		GEMainActivity home = Robolectric.setupActivity(GEMainActivity.class);

		FrameLayout scan = LeadsEvent.tile(home, 0);
		TextView scanLabel = (TextView) scan.getChildAt(0);
		assertEquals("Scan", scanLabel.getText().toString());
		// The label takes the scan settings' first colour ("#FFFFFF", i.e. Color.WHITE) and the
		// tile background takes the second.
		assertEquals(Color.WHITE, scanLabel.getCurrentTextColor());
		assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) scan.getBackground()).getColor());

		FrameLayout leads = LeadsEvent.tile(home, 1);
		assertEquals("My leads", ((TextView) leads.getChildAt(0)).getText().toString());
		TextView counter = (TextView) leads.findViewById(R.id.textview_leads_counter);
		// The counter shows the number of stored leads, in the leads settings' second colour
		// rather than the label colour.
		assertEquals("2", counter.getText().toString());
		assertEquals(Color.parseColor("#FFC107"), counter.getCurrentTextColor());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aDisabledTileLeavesTheOtherBesideASpacerAlsoWhenTheHomeIsBuiltAgain() {
		LeadsEvent.store("custom");
		// The scan row is the first one inserted, so it has id 1; it is disabled and saved before
		// the activity reads the settings.
		LeadsSettingsScan scan = LeadsEvent.session().getLeadsSettingsScanDao().load(1L);
		scan.setEnabled(false);
		LeadsEvent.session().getLeadsSettingsScanDao().update(scan);
		GEMainActivity home = Robolectric.setupActivity(GEMainActivity.class);

		LinearLayout row = (LinearLayout) LeadsEvent.tile(home, 0).getParent();
		// The row keeps two children: the leads tile moves to position 0 and a Space fills the
		// second slot.
		assertEquals(2, row.getChildCount());
		assertEquals("My leads", ((TextView) LeadsEvent.tile(home, 0).getChildAt(0)).getText().toString());
		assertTrue(row.getChildAt(1) instanceof Space);

		// The width is taken before the rebuild so the rebuilt tile can be compared with it.
		int width = LeadsEvent.tile(home, 0).getLayoutParams().width;
		// Pushing a plain fragment and going back makes the home build its tiles a second time.
		home.addFragment(new Fragment(), "other");
		home.getSupportFragmentManager().executePendingTransactions();
		home.onBackPressed();
		row = (LinearLayout) LeadsEvent.tile(home, 0).getParent();
		// Still two children after the rebuild, so no further spacer or tile is added, and the
		// width is unchanged.
		assertEquals(2, row.getChildCount());
		assertEquals(width, LeadsEvent.tile(home, 0).getLayoutParams().width);
	}
}
