/*
 * Robolectric tests of the LNS entity details screen and the category list it links to. setUp
 * stores a module, three entities, field descriptions and fields, a comment, actions, a plan and a
 * date category, plus the leads settings the launcher's home needs, then opens entity e1's details
 * through EntityLauncher. The tests read the details' field rows through its
 * DelegateAdapterDispatcher and check how each field type is rendered and what tapping it starts:
 * the dialer, the browser, the profile home, another entity's details, or the category list,
 * grouped with highlights first and filtered with the match in bold. Intents started by taps are
 * read back from the application's shadow.
 */
package com.alsadex.modules.lns;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.models.Comment;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.list.adapter.LnsEntityCursorAdapter;
import com.alsadex.navigation.dispatch.EntityLauncher;
import com.alsadex.ssa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsTest {

    // 2024-06-01 23:30 UTC is already 2 June in Paris, the event's time zone
    private static final long LATE_EVENING_UTC = 1717284600000L;

    /**
     * Built in setUp with e1's details already shown; every test starts from that state.
     */
    private GEMainActivity activity;

    @Before
    public void setUp() {
        DaoSession session = Application.getInstance().getDaoSession();
        // All entities share screen s1, which the module and the actions also use.
        session.getLnsModuleDao().insert(new LnsModule("m1", "lns", "Exhibitors", "s1", true, "comments"));
        session.getLnsEntityDao().insert(new LnsEntity("e1", "Acme", null, null, null, null, null, null, null, "s1", null));
        // e2 is highlighted, with start and end 7 and 9 hours after the constant, shown below as
        // 08:30 - 10:30 in the event's zone.
        session.getLnsEntityDao().insert(new LnsEntity("e2", "Beta", null, null, "Stand B", "Hall 2", null,
                new Date(LATE_EVENING_UTC + 7 * 3600000L), new Date(LATE_EVENING_UTC + 9 * 3600000L), "s1", true));
        // e3's highlight is stored false while e1's is null; the category test relies on both
        // sorting by title.
        session.getLnsEntityDao().insert(new LnsEntity("e3", "Alpha (EU)", null, null, null, null, null, null, null, "s1", false));
        // Each description gets id "d_" + type, which field() uses to link fields. The third value
        // points tags at plans and tagEntities at lns entities, and the entities type gets the
        // entitiesDetailedList value.
        String[][] descriptions = {{"phone", null, null}, {"url", null, null}, {"tags", null, "plan"},
                {"tagEntities", null, "lns"}, {"entities", "entitiesDetailedList", null}, {"categories", null, null}};
        for (String[] d : descriptions) {
            session.getLnsFieldDescriptionDao().insert(new LnsFieldDescription("d_" + d[0], d[0], d[1], d[2]));
        }
        // e1 gets one field of each type and two entities fields, so it has seven rows.
        field(session, "e1", "phone", "+33123", null);
        field(session, "e1", "url", "example.com", null);
        field(session, "e1", "tags", null, "12\u001dx");
        field(session, "e1", "tagEntities", null, "e2");
        field(session, "e1", "entities", "e2", null);
        // "3" names no entity; the row renders it as three locked items.
        field(session, "e1", "entities", "3", null);
        field(session, "e1", "categories", "c1", null);
        field(session, "e2", "categories", "c1", null);
        // Each of the three entities is in category c1, so its list shows all three.
        field(session, "e3", "categories", "c1", null);
        session.getCommentDao().insert(new Comment(null, "e1", "Ann", "Great stand"));
        session.getLnsActionDao().insert(new LnsAction(null, "s1", 1, "phone", "Call"));
        session.getLnsActionDao().insert(new LnsAction(null, "s1", 2, "url", "Website"));
        // The survey action's type matches no field of e1, so it gets no button.
        session.getLnsActionDao().insert(new LnsAction(null, "s1", 3, "survey", "Survey"));
        Plan plan = new Plan("12");
        plan.setName("Hall A");
        session.getPlanDao().insert(plan);
        // A "date" category whose value is the constant in milliseconds, rendered as a date.
        session.getLnsCategoryDao().insert(new LnsCategory("c1", "m1", String.valueOf(LATE_EVENING_UTC), null, "date", null));

        // The launcher first shows the leads home, which reads the event's leads settings.
        session.getLeadsSettingsDao().insert(new LeadsSettings(1L, "online", true, true, 0, "Leads", 1L, 1L));
        // Scan and leads tiles are disabled; the launcher only needs these rows to build its home.
        session.getLeadsSettingsScanDao().insert(new LeadsSettingsScan(1L, "Scan", "#FFFFFF", "#000000", false));
        session.getLeadsSettingsLeadsDao().insert(new LeadsSettingsLeads(1L, "Leads", "#FFFFFF", "#000000", false, 0));
        activity = Robolectric.setupActivity(GEMainActivity.class);
        // The launched fragment is added by a transaction, which runs before setUp returns.
        new EntityLauncher(activity, 1).launch("e1");
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private static void field(DaoSession session, String entityId, String type, String value, String arrayValue) {
        // Each field is linked to its description by the "d_" + type id; the value and the array
        // value are exclusive in these tests.
        session.getLnsFieldDao().insert(new LnsField(null, entityId, "d_" + type, value, arrayValue));
    }

    private View fragmentView(String tag) {
        // Pending transactions run first, so a fragment a tap has just started can be found by its
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Builds a fresh view for each row whose description type matches, in adapter order.
     */
    private List<View> rows(String type) {
        ListView list = (ListView) fragmentView("lns_entity_e1").findViewById(R.id.lns_details_fields);
        DelegateAdapterDispatcher adapter = (DelegateAdapterDispatcher) list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getLnsFieldDescription().getType().equals(type)) {
                rows.add(adapter.getView(i, null, list));
            }
        }
        return rows;
    }

    // e3's row for a new field of this type, after its category link
    private View e3Row(String type, String value, View convertView) {
        // A fresh dispatcher is built over e3's fields, because the shown list belongs to e1. The
        // new field is at position 1, since e3's category field was inserted in setUp.
        field(Application.getInstance().getDaoSession(), "e3", type, value, null);
        ListView list = (ListView) fragmentView("lns_entity_e1").findViewById(R.id.lns_details_fields);
        // The convertView argument lets a test check how a row reused from another type is reset.
        return new DelegateAdapterDispatcher(activity, new LnsDataProvider().getFields("e3", null)).getView(1, convertView, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(ViewGroup group, int child) {
        return ((TextView) group.getChildAt(child)).getText().toString();
    }

    /**
     * Returns null when no activity has been started since the last read.
     */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailsListFieldsCommentsAndActions() {
        View view = fragmentView("lns_entity_e1");
        assertEquals("Acme", text(view, R.id.lns_details_title));
        // One row per stored field of e1: phone, url, tags, tagEntities, two entities and
        // categories make 7.
        assertEquals(7, ((ListView) view.findViewById(R.id.lns_details_fields)).getAdapter().getCount());

        ViewGroup socialBar = (ViewGroup) view.findViewById(R.id.lns_details_social_bar);
        assertEquals(View.VISIBLE, socialBar.getVisibility());
        // A comment is shown as its author, a colon and its text.
        assertEquals("Ann: Great stand", text(socialBar, 0));

        // the survey action has no field to open, so only two buttons are shown
        ViewGroup actions = (ViewGroup) view.findViewById(R.id.lns_details_actions);
        assertEquals(2, actions.getChildCount());
        assertEquals("Call", text(actions, 0));
        // The second button is the url action, which opens the field value with http added.
        actions.getChildAt(1).performClick();
        assertEquals("http://example.com", nextIntent().getDataString());
    }

    @Test
    public void phoneTapOpensTheDialer() {
        rows("phone").get(0).performClick();
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The phone value goes into a tel: URI with ACTION_DIAL, so nothing is dialled without the
        // user.
        assertEquals("tel:+33123", intent.getDataString());
    }

    @Test
    public void urlWithoutSchemeGetsHttp() {
        rows("url").get(0).performClick();
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com", intent.getDataString());
    }

    @Test
    public void urlWithoutValueOpensNothing() {
        e3Row("url", null, null).performClick();
        // A url field with no value starts no activity when tapped.
        assertNull(nextIntent());
    }

    @Test
    public void tagsAreLabelledFromPlansAndEntitiesAndDispatch() {
        ViewGroup plans = (ViewGroup) rows("tags").get(0);
        // One label per id in the array: plan 12's name, and an empty label for "x", which matches
        // no plan.
        assertEquals(2, plans.getChildCount());
        assertEquals("Hall A", text(plans, 0));
        assertEquals("", text(plans, 1));

        ViewGroup entities = (ViewGroup) rows("tagEntities").get(0);
        assertEquals("Beta", text(entities, 0));
        // An entity tag shows the entity's name, and tapping it opens that entity's details under
        // the tag "lns_entity_e2".
        entities.getChildAt(0).performClick();
        assertNotNull(fragmentView("lns_entity_e2"));
    }

    @Test
    public void entityLinkShowsDetailsOrLockedItems() {
        List<View> links = rows("entities");
        // The detailed link gives the name, stand, hall, and date with start and end times, each
        // on its own line.
        assertEquals("Beta\nStand B\nHall 2\n02/06/2024 08:30 - 10:30", text(links.get(0), R.id.delegate_text));

        View locked = links.get(1);
        // A value that is not an entity id is read as a count and shown with the lock icon.
        assertEquals("3 locked items", text(locked, R.id.delegate_text));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.delegate_locked).getVisibility());
        // Tapping a locked item sends the user to the profile home through the same dispatch
        // action as the sign-in prompt.
        locked.performClick();
        Intent intent = nextIntent();
        assertEquals(GEMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("key_dispatch_profile_home", intent.getAction());

        // the locked row, reused for the found entity's link, shows no lock
        ListView list = (ListView) fragmentView("lns_entity_e1").findViewById(R.id.lns_details_fields);
        // Position 4 is the first entities row (after phone, url, tags and tagEntities); built
        // into the locked view, it must match the fresh row and hide the lock.
        View reused = list.getAdapter().getView(4, locked, list);
        assertEquals(text(links.get(0), R.id.delegate_text), text(reused, R.id.delegate_text));
        assertEquals(View.GONE, reused.findViewById(R.id.delegate_locked).getVisibility());
    }

    @Test
    public void entityLinkToAMissingNamedEntityIsOneLockedItem() {
        // An id that names no stored entity counts as one locked item.
        assertEquals("1 locked items", text(e3Row("entities", "e9", null), R.id.delegate_text));
    }

    @Test
    public void categoryRowReusedForAnUnknownCategoryIsEmptiedAndOpensNothing() {
        // e1's category row is passed in for reuse; an unknown category empties its text, and a
        // tap must not open c1, which the reused view showed before.
        View row = e3Row("categories", "c9", rows("categories").get(0));
        assertEquals("", text(row, R.id.delegate_text));
        row.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("lns_category_c1"));
    }

    @Test
    public void categoryLinkOpensTheGroupedHighlightedAndFilteredList() {
        View row = rows("categories").get(0);
        // The label is the category's timestamp formatted as a date in the event's zone.
        assertEquals("02/06/2024", text(row, R.id.delegate_text));
        row.performClick();

        View view = fragmentView("lns_category_c1");
        StickyListHeadersListView list = (StickyListHeadersListView) view.findViewById(R.id.lns_category_list);
        LnsEntityCursorAdapter adapter = (LnsEntityCursorAdapter) list.getAdapter();
        // All three entities in c1 are listed, the highlighted one under a "Highlights" header.
        assertEquals(3, adapter.getCount());
        assertEquals("Highlights", ((TextView) adapter.getHeaderView(0, null, list)).getText().toString());
        assertEquals("Beta", text(adapter.getView(0, null, list), R.id.lns_item_title));
        // After the highlights, rows are grouped under the first letter of their title.
        assertEquals("A", ((TextView) adapter.getHeaderView(1, null, list)).getText().toString());
        // Alpha's highlight is stored false and Acme's is unset: both sort by title
        assertEquals("Acme", text(adapter.getView(1, null, list), R.id.lns_item_title));
        // Rows 1 and 2 share the "A" header id, which differs from the highlights header id.
        assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));

        ((EditText) view.findViewById(R.id.lns_category_filter)).setText("(eu");
        // The filter ignores case and takes "(" literally, so "(eu" keeps only the title with
        // "(EU)".
        assertEquals(1, adapter.getCount());
        Spanned title = (Spanned) ((TextView) adapter.getView(0, null, list).findViewById(R.id.lns_item_title)).getText();
        assertEquals("Alpha (EU)", title.toString());
        CharacterStyle[] spans = title.getSpans(0, title.length(), CharacterStyle.class);
        assertEquals(1, spans.length);
        // In "Alpha (EU)", index 6 is "(" and the end index 9 is ")", so the span covers "(EU",
        // the matched text.
        assertEquals(6, title.getSpanStart(spans[0]));
        assertEquals(9, title.getSpanEnd(spans[0]));
        // The match is wrapped in a CharacterStyle whose underlying span is a bold StyleSpan.
        assertTrue(spans[0].getUnderlying() instanceof StyleSpan);
        assertEquals(Typeface.BOLD, ((StyleSpan) spans[0].getUnderlying()).getStyle());
    }
}
