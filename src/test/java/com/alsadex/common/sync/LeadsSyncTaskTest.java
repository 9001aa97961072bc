/*
 * Robolectric tests of lead synchronisation against a local EventServer. setUp points the app's
 * server_url preference at that server and stores an online LeadsSettings row. The tests then seed
 * server-side leads through serverHas, run LeadsSyncTask.execute, and check the rows written to
 * Encounter and LeadsEncounter. The push test sends one lead, deletes it, then goes offline so
 * that a queued lead reaches the server only after flushPendingLeads.
 */
package com.alsadex.common.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.stubs.server.EventServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsSyncTaskTest {

    private EventServer server;
    private DaoSession session;
    private long eventId;

    @Before
    public void setUp() throws Exception {
        server = EventServer.start();
        Application app = Application.getInstance();
        // commit() writes the preference synchronously, so the URL is already in place when a test
        // starts a sync.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.getUrl()).commit();
        eventId = app.getCurrentEventId();
        session = app.getDaoSession();
        // Every test starts from this online row, with mode "online", isOnline and isEnabled true,
        // and maxCount 10.
        session.getLeadsSettingsDao().insert(new LeadsSettings(null, "online", true, true, 10, "Leads", null, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Places a lead straight into the server's store for this event, keyed by badge, parsed into
     * the ObjectNode form that the store holds.
     */
    private void serverHas(String badge, String json) throws Exception {
        server.sync.leads(eventId).put(badge, (ObjectNode) new ObjectMapper().readTree(json));
    }

    @Test
    public void leadsSyncStoresTheServersCustomAndVCardLeads() throws Exception {
        // With this custom QR code as the latest row, the sync turns date_scan 1700000000 seconds
        // into 1700000000000 ms and puts country into Encounter.address. It also joins firstname
        // and lastname into the lead's name and fills comment1 and comment2 in order from the
        // comments array.
        session.getLeadsQRCodeDao().insert(new LeadsQRCode(null, "custom", null, null, ";", 4, false));
        serverHas("B1", "{\"badge_id\":\"B1\",\"comments\":[\"hot\",\"call\"],\"content\":{\"date_scan\":\"1700000000\","
                + "\"firstname\":\"Ada\",\"lastname\":\"Lovelace\",\"company\":\"ACME\",\"country\":\"FR\",\"region\":\"IDF\"}}");
        // execute returns a future, and the tests treat 1 as success; the 20-second limit stops a
        // stuck sync from hanging the test.
        assertEquals(1, (int) LeadsSyncTask.execute(eventId).get(20, TimeUnit.SECONDS));

        Encounter encounter = session.getEncounterDao().queryBuilder().where(EncounterDao.Properties.Badge.eq("B1")).unique();
        assertEquals("Lovelace", encounter.getLastname());
        assertEquals("FR", encounter.getAddress());
        assertEquals(new Date(1700000000000L), encounter.getDate());
        LeadsEncounter lead = session.getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq("B1")).unique();
        assertEquals("Ada Lovelace", lead.getName());
        assertEquals("IDF", lead.getRegion());
        assertEquals("call", lead.getComment2());

        session.getLeadsQRCodeDao().insert(new LeadsQRCode(null, "vcard", null, null, null, null, false));
        serverHas("V1", "{\"badge_id\":\"V1\",\"content\":{\"name\":\"Grace Hopper\",\"company\":\"Navy\","
                + "\"tel\":[{\"type\":\"work\",\"data\":\"+1 1\"},{\"type\":\"home\",\"data\":\"+1 2\"}]}}");
        assertEquals(1, (int) LeadsSyncTask.execute(eventId).get(20, TimeUnit.SECONDS));

        encounter = session.getEncounterDao().queryBuilder().where(EncounterDao.Properties.Badge.eq("V1")).unique();
        assertEquals("Grace Hopper", encounter.getFirstname());
        assertEquals("", encounter.getLastname());
        assertEquals("+1 1", encounter.getPhone());
        lead = session.getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq("V1")).unique();
        assertEquals("work\u001e+1 1\u001dhome\u001e+1 2", lead.getPhone());
    }

    @Test
    public void leadsSyncWithoutAStoredQrCodeStoresTheLeads() throws Exception {
        // No QR code row is stored here, and the lead is still saved with its lastname.
        serverHas("B3", "{\"badge_id\":\"B3\",\"content\":{\"lastname\":\"Hopper\"}}");
        assertEquals(1, (int) LeadsSyncTask.execute(eventId).get(20, TimeUnit.SECONDS));
        assertEquals("Hopper", session.getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq("B3")).unique().getLastname());
    }

    @Test
    public void pushedLeadsAndDeletionsReachTheServerAndWaitForAFlushWhileOffline() {
        session.getLeadsQRCodeDao().insert(new LeadsQRCode(null, "custom", null, null, ";", 4, false));
        LeadsEncounter lead = new LeadsEncounter(null, eventId, "B2", new Date(1700000000123L), "Alan", "Turing", "Dev",
                "ACME", "UK", "+44", "alan@acme.uk", "North", "S", "42", "met", null, null, null, null);
        // stored is the server's map for this event, read again after each call to see what that
        // call changed.
        Map<String, ObjectNode> stored = server.sync.leads(eventId);

        // While online the lead is pushed at once. Its millisecond date 1700000000123 goes out as
        // 1700000000 seconds with the 123 ms dropped, and the single comment is padded to five
        // entries.
        assertEquals(1, LeadsSyncTask.addEncounter(lead, eventId));
        assertEquals("Turing", stored.get("B2").path("content").path("lastname").asText());
        assertEquals("1700000000", stored.get("B2").path("content").path("date_scan").asText());
        assertEquals("[\"met\",\"\",\"\",\"\",\"\"]", stored.get("B2").path("comments").toString());
        // addBadge on a badge the server already holds removes it there.
        assertEquals(1, LeadsSyncTask.addBadge("B2", eventId));
        assertFalse(stored.containsKey("B2"));

        ConnectivityManager connectivity = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the flush.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what NetworkUtils.isConnected() reads as offline. addEncounter
        // still returns 1, but the lead stays off the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(1, LeadsSyncTask.addEncounter(lead, eventId));
        assertFalse(stored.containsKey("B2"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, flushPendingLeads sends the lead that was queued while
        // offline.
        LeadsSyncTask.flushPendingLeads(eventId);
        assertTrue(stored.containsKey("B2"));
    }
}
