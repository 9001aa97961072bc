/*
 * Robolectric tests of rules in the hand-written model classes. They cover static helpers that
 * read the most recently inserted settings, QR code and index rows, and MenuTemplate's colour and
 * default fallbacks. They also cover Plan equality and flags, parsing of separator-joined contact
 * lists in SyncLeadsContent, updateNotNull merges, and relations resolved through the DaoSession
 * after its cache is cleared.
 */
package com.alsadex.models;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // The shared session is used directly; leadsSettingsWithoutRowAreOffline relies on no row
        // from another test being present.
        session = Application.getInstance().getDaoSession();
    }

    @Test
    public void fieldIndexesReadTheLastStoredRowOrMinusOne() {
        // With no row the helper gives -1. After two inserts only the later row counts, so the
        // all-9 row is ignored and its null signIndex also reads as -1.
        assertEquals(-1, LeadsFieldsIndex.getFieldBadgeIndex());
        session.getLeadsFieldsIndexDao().insert(new LeadsFieldsIndex(null, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9));
        session.getLeadsFieldsIndexDao().insert(new LeadsFieldsIndex(null, 0, 1, 2, 3, 4, 5, 6, 7, 8, null, 10));
        assertEquals(0, LeadsFieldsIndex.getFieldBadgeIndex());
        assertEquals(1, LeadsFieldsIndex.getFieldLastnameIndex());
        assertEquals(2, LeadsFieldsIndex.getFieldFirstnameIndex());
        assertEquals(5, LeadsFieldsIndex.getFieldMailIndex());
        assertEquals(-1, LeadsFieldsIndex.getFieldSignIndex());
        assertEquals(10, LeadsFieldsIndex.getFieldStoreCodeIndex());
    }

    @Test
    public void leadsSettingsAndQrCodeHelpersReadTheLastRow() {
        // The offline row goes in first, so getting "online" back shows that the helpers read the
        // last row.
        session.getLeadsSettingsDao().insert(new LeadsSettings(null, "offline", false, true, 10, "Old", null, null));
        session.getLeadsSettingsDao().insert(new LeadsSettings(null, "online", true, true, 10, "Leads", null, null));
        assertEquals("online", LeadsSettings.getLeadsMode());
        assertTrue(LeadsSettings.getLeadsIsOnline());

        session.getLeadsQRCodeDao().insert(new LeadsQRCode(null, "custom", "base64", "LEAD:", ";", 4, true));
        assertEquals("custom", LeadsQRCode.getQRCodeType());
        assertEquals("base64", LeadsQRCode.getQRCodeEncode());
        assertEquals("LEAD:", LeadsQRCode.getQRCodePrefix());
        assertEquals(";", LeadsQRCode.getQrCodeSeparator());
        assertEquals(Integer.valueOf(4), LeadsQRCode.getQRCodeFieldsCount());
        assertTrue(LeadsQRCode.getQRCodeHasLandingPage());
    }

    @Test
    public void leadsSettingsWithoutRowAreOffline() {
        // With no row, mode is null and isOnline is false rather than an exception.
        assertNull(LeadsSettings.getLeadsMode());
        assertFalse(LeadsSettings.getLeadsIsOnline());
    }

    @Test
    public void menuTemplateColoursFallBackAndDefaultsApply() {
        // A null type reads as TYPE_CLASSIC, and "#112233" parses to 0xFF112233 with full alpha
        // added. "not a colour" falls back to DEFAULT_SELECTED_COLOR. The null blurMin and
        // opacityMin take their defaults, while blurMax 0.5 and opacityMax 0.9 pass through.
        MenuTemplate template = new MenuTemplate(1L, null, "#112233", "not a colour", null, null, null, null, 0.5F, null, 0.9F, null);
        assertEquals(MenuTemplate.TYPE_CLASSIC, template.getTemplateType());
        assertEquals(0xFF112233, template.getParsedLayerColor());
        assertEquals(MenuTemplate.DEFAULT_SELECTED_COLOR, template.getParsedSelectedColor());
        // A template built from an id alone has a null layer colour, which gives
        // DEFAULT_LAYER_COLOR.
        assertEquals(MenuTemplate.DEFAULT_LAYER_COLOR, new MenuTemplate(2L).getParsedLayerColor());
        assertEquals(MenuTemplate.DEFAULT_BLUR_MIN, template.getBlurMinOrDefault(), 0);
        assertEquals(0.5F, template.getBlurMaxOrDefault(), 0);
        assertEquals(MenuTemplate.DEFAULT_OPACITY_MIN, template.getOpacityMinOrDefault(), 0);
        assertEquals(0.9F, template.getOpacityMaxOrDefault(), 0);
    }

    @Test
    public void planEqualityPathfindingAndGlobal() {
        Plan plan = new Plan("p1");
        plan.setName("Hall");
        // Equality goes by id: a named plan equals a nameless one with the same id.
        assertEquals(plan, new Plan("p1"));
        assertNotEquals(plan, new Plan("p2"));
        assertFalse(plan.isGlobal());
        plan.setType(Plan.TYPE_GLOBAL);
        assertTrue(plan.isGlobal());
        assertFalse(plan.hasPF());
        // A zero pathfinding width still reports no pathfinding; only once both sides are set
        // above zero does hasPF turn true.
        plan.setPathfindingHeight(10);
        plan.setPathfindingWidth(0);
        assertFalse(plan.hasPF());
        plan.setPathfindingWidth(20);
        assertTrue(plan.hasPF());
        assertEquals("Hall", plan.toString());
    }

    @Test
    public void syncLeadsSettersAndTypedListsParse() {
        SyncLeadsContent content = new SyncLeadsContent();
        content.setLastname(null);
        assertEquals("", content.getLastname());
        content.setAddresses("home\u001e1 Main St\u001dwork\u001e2 Side St");
        assertEquals(2, content.getAddresses().size());
        assertEquals("work", content.getAddresses().get(1).getType());
        assertEquals("2 Side St", content.getAddresses().get(1).getData());
        assertEquals("home\u001e1 Main St", content.getAddresses().get(0).toString());
        content.addTel("cell\u001e0600");
        assertEquals("0600", content.getTels().get(0).getData());
        content.setMails("");
        assertTrue(content.getMails().isEmpty());
        content.setMails("home\u001e\u001dwork\u001ea@b.c");
        assertEquals("", content.getMails().get(0).getData());
        assertEquals("a@b.c", content.getMails().get(1).getData());

        SyncLeads lead = new SyncLeads();
        lead.setBadgeId(null);
        assertEquals("", lead.getBadgeId());
        lead.setComment("b");
        // The indexed call inserts at slot 0 instead of replacing, and null becomes "", so the
        // list becomes ["", "b"].
        lead.setComment(null, 0);
        assertEquals(Arrays.asList("", "b"), lead.getComments());
        lead.setDelete(null);
        assertFalse(lead.getDelete());

        SyncLeadsList list = new SyncLeadsList();
        list.addSyncLeads(lead);
        // Deleting a lead that was never added changes nothing; deleting the added one empties the
        // list.
        list.deleteSyncLeads(new SyncLeads());
        assertEquals(1, list.getSyncLeadsList().size());
        list.deleteSyncLeads(lead);
        assertTrue(list.getSyncLeadsList().isEmpty());
    }

    @Test
    public void updateNotNullKeepsValuesTheInputLeavesNull() {
        LeadsFieldsIndex target = new LeadsFieldsIndex(1L, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        LeadsFieldsIndex input = new LeadsFieldsIndex(null);
        input.setMailIndex(42);
        // Only the input's non-null values are copied: mailIndex 42 replaces 5, while the null id
        // and the other null indexes leave 1 and 0 in place.
        target.updateNotNull(input);
        assertEquals(Long.valueOf(1), target.getId());
        assertEquals(Integer.valueOf(42), target.getMailIndex());
        assertEquals(Integer.valueOf(0), target.getBadgeIndex());
    }

    @Test
    public void relationsResolveThroughTheDaos() {
        LeadsSettings settings = new LeadsSettings(null, "online", true, true, 5, "Leads", null, null);
        session.getLeadsSettingsDao().insert(settings);
        LeadsQRCode code = new LeadsQRCode(null, "custom", null, null, ";", 2, false);
        session.getLeadsQRCodeDao().insert(code);
        LeadsQRCodeFields field = new LeadsQRCodeFields(null, code.getId(), "lastname", "Name", true, false, true);
        session.getLeadsQRCodeFieldsDao().insert(field);
        session.getLeadsQRCodeFieldsListDao().insert(new LeadsQRCodeFieldsList(null, field.getId()));
        session.getLeadsModuleDao().insert(new LeadsModule("m1", "leads", "Leads", true, settings.getId(), code.getId()));
        // clear() empties the session's identity cache, so the loads below read the database and
        // the relations resolve through the DAOs.
        session.clear();

        LeadsModule module = session.getLeadsModuleDao().load("m1");
        assertEquals("online", module.getLeadsSettings().getMode());
        // The code's field list is loaded through idLeadsQRCode. The field points back to the same
        // code id and holds the one list row inserted above.
        LeadsQRCodeFields loadedField = module.getLeadsQRCode().getLeadsQRCodeFieldsList().get(0);
        assertEquals("lastname", loadedField.getType());
        assertEquals(code.getId(), loadedField.getLeadsQRCode().getId());
        assertEquals(1, loadedField.getLeadsQRCodeFieldsListList().size());

        LeadsModule copy = new LeadsModule("m2");
        // Every non-null value is taken, including id "m1" over "m2" and the already-resolved
        // settings object, which stays the same instance.
        copy.updateNotNull(module);
        assertSame(module.getLeadsSettings(), copy.getLeadsSettings());
        assertEquals("m1", copy.getId());

        module.setName("Renamed");
        // update() works because the loaded entity is attached to the session, and the clear()
        // after it makes the reload read the database.
        module.update();
        session.clear();
        assertEquals("Renamed", session.getLeadsModuleDao().load("m1").getName());
        session.getLeadsModuleDao().load("m1").delete();
        assertNull(session.getLeadsModuleDao().load("m1"));
    }

    @Test
    public void leadsEncounterNameAndComments() {
        LeadsEncounter encounter = new LeadsEncounter();
        encounter.setFirstname("Ada Lovelace");
        // With no lastname the name is the firstname alone; once a lastname is set, the two are
        // joined by a space.
        assertEquals("Ada Lovelace", encounter.getName());
        encounter.setLastname("King");
        assertEquals("Ada Lovelace King", encounter.getName());
        encounter.setComments(new ArrayList<>(Arrays.asList("one", "two")));
        // Two comments are padded with empty strings to five, one per comment column.
        assertEquals(Arrays.asList("one", "two", "", "", ""), encounter.getComments());
    }
}
