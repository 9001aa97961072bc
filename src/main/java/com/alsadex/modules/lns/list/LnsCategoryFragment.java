/*
 * Lists the entities of one category, read straight from the database, in a sticky-header list,
 * and opens an entity's details when its row is tapped. The first load and every edit of the
 * filter text both go through query, which builds the SQL and its arguments. Each new cursor, with
 * the current filter, is handed to the adapter so it can bold the matching text. The adapter's
 * cursor is dropped when the view is destroyed.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.list.adapter.LnsEntityCursorAdapter;
import com.alsadex.navigation.dispatch.EntityLauncher;
import com.alsadex.ssa.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The entities of a category (those with a "categories" field naming it), highlighted ones first
 * under their own header, the others sorted by date when the sort is "date" and by title
 * otherwise. Typing in the filter keeps the titles that contain the text and shows it in bold.
 */
public class LnsCategoryFragment extends GELnsBasicFragment {

	/**
	 * The selected columns fix the cursor positions the adapter and the click listener read: 0
	 * rowid as _id, which CursorAdapter needs, 1 ID, 2 TITLE, 3 DESCRIPTION, 4 ICON, 7 HIGHLIGHT.
	 * The subquery keeps entities that have a field whose description type is the first argument
	 * and whose string value is the second.
	 */
	private static final String QUERY = "SELECT e.rowid AS _id, e.ID, e.TITLE, e.DESCRIPTION, e.ICON, e.DESCRIPTION2, e.START_DATE, e.HIGHLIGHT"
			+ " FROM LNS_ENTITY e WHERE e.ID IN (SELECT f.ENTITY_ID FROM LNS_FIELD f"
			+ " JOIN LNS_FIELD_DESCRIPTION d ON d.ID = f.DESCRIPTION_ID WHERE d.TYPE = ? AND f.STRING_VALUE = ?)";

	private EditText filterView;
	private StickyListHeadersListView listView;
	private LnsEntityCursorAdapter adapter;

	/**
	 * The module id is stored with the base class's helper; the category and sort ids are read
	 * back by query on every call.
	 */
	public static LnsCategoryFragment newInstance(String moduleId, String categoryId, String sortId) {
		Bundle args = new Bundle();
		putModuleId(moduleId, args);
		args.putString("key_category_id", categoryId);
		args.putString("key_sort_id", sortId);
		LnsCategoryFragment fragment = new LnsCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.lns_category_fragment;
	}

	@Override
	protected void bindViews(View root) {
		filterView = (EditText) root.findViewById(R.id.lns_category_filter);
		listView = (StickyListHeadersListView) root.findViewById(R.id.lns_category_list);
	}

	@Override
	protected void setup() {
		// The adapter starts with no cursor until onDataLoaded supplies one; the last argument
		// turns on the separate header for highlighted rows.
		adapter = new LnsEntityCursorAdapter(getActivity(), null, getStyle(), true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Column 1 is the entity's ID, not the _id rowid in column 0.
				new EntityLauncher(getActivity(), getEventId()).launch(adapter.getCursorAt(position).getString(1));
			}
		});
		filterView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit runs a new query for the whole text and hands the text to the adapter
				// for bolding, so the list and the bold parts always match the current text.
				adapter.changeCursorAndFilter(query(s.toString()), s.toString());
			}
		});
	}

	@Override
	protected Object loadData() {
		// The first load has no filter, so every entity of the category is returned.
		return query(null);
	}

	@Override
	protected void onDataLoaded(Object data) {
		adapter.changeCursorAndFilter((Cursor) data, null);
	}

	@Override
	public void onDestroyView() {
		// CursorAdapter.changeCursor closes the previous cursor, so the open cursor does not
		// outlive the view.
		adapter.changeCursor(null);
		super.onDestroyView();
	}

	private Cursor query(String filter) {
		String sql = QUERY;
		List<String> args = new ArrayList<String>();
		args.add("categories");
		args.add(getArguments().getString("key_category_id"));
		// A null or empty filter adds no condition and no argument, so the placeholders and args
		// stay in step.
		if (!TextUtils.isEmpty(filter)) {
			sql += " AND e.TITLE LIKE ?";
			// The text is wrapped in wildcards to match anywhere in the title; for example "con"
			// matches "Icon Hall". SQLite's LIKE ignores case for ASCII letters.
			args.add("%" + filter + "%");
		}
		// The first key is 1 for highlighted rows and 0 otherwise (a null HIGHLIGHT counts as 0),
		// so DESC puts highlighted entities first. Any sort id other than "date" sorts titles
		// without regard to case.
		sql += " ORDER BY IFNULL(e.HIGHLIGHT, 0) != 0 DESC, " + ("date".equals(getArguments().getString("key_sort_id")) ? "e.START_DATE" : "e.TITLE COLLATE NOCASE");
		// The argument order, type then category id then optional pattern, matches the order of
		// the placeholders in the SQL.
		return getCachedDataSource().getSession().getDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
	}
}
