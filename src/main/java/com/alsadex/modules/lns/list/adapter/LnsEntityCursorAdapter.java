/*
 * Binds one entity row from the category cursor to the list item layout. The icon view is hidden
 * when the icon column is null and loaded otherwise. The title is bolded wherever the base class's
 * highlight pattern matches, and the description is set as it comes.
 */
package com.alsadex.modules.lns.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.images.ImageLoader;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.modules.lns.base.BaseLnsCursorAdapter;
import com.alsadex.ssa.R;

import java.util.regex.Matcher;

/**
 * Rows of entities: icon, title with the filter text in bold, and description. Columns: 1 id,
 * 2 title, 3 description, 4 icon, 7 highlight flag.
 */
public class LnsEntityCursorAdapter extends BaseLnsCursorAdapter {

	public LnsEntityCursorAdapter(Context context, Cursor c, LnsStyle style, boolean showHighlights) {
		super(context, c, style, showHighlights);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Each row inflates the same layout, so bindView can look up its views by id on any
		// recycled row.
		return inflater.inflate(R.layout.lns_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView iconView = (ImageView) view.findViewById(R.id.lns_item_icon);
		// The visibility is set in both branches because rows are recycled; a row that once had no
		// icon would otherwise stay hidden.
		if (cursor.isNull(4)) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
			ImageLoader.load(context, cursor.getString(4)).into(iconView);
		}
		// A null title becomes an empty string so the matcher and setText have text to work on;
		// the row then shows a blank title.
		SpannableString title = new SpannableString(cursor.isNull(2) ? "" : cursor.getString(2));
		if (highlightPattern != null) {
			Matcher matcher = highlightPattern.matcher(title);
			while (matcher.find()) {
				// CharacterStyle.wrap makes a new span each time, because attaching one span
				// object at a second range moves it away from the first; every match keeps its
				// bold.
				title.setSpan(CharacterStyle.wrap(boldSpan), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		((TextView) view.findViewById(R.id.lns_item_title)).setText(title);
		((TextView) view.findViewById(R.id.lns_item_details)).setText(cursor.getString(3));
	}
}
