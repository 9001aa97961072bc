/*
 * Adapts a database cursor to list rows with sticky section headers, where a row whose column 7 is
 * non-null and nonzero counts as highlighted. getItem returns the cursor moved to the requested
 * position, and the view-type and header methods read that cursor to choose one of three row types
 * and a header id and text. Header ids and text come from a replaceable header provider, except
 * that when highlights are shown every flagged row shares header id -1 and the highlights string.
 * setFilterText keeps a compiled case-insensitive pattern in the protected highlightPattern field,
 * and changeCursorAndFilter sets it before swapping the cursor.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.modules.lns.list.adapter.header.DefaultLnsHeaderProvider;
import com.alsadex.modules.lns.list.adapter.header.LnsHeaderProvider;
import com.alsadex.ssa.R;

import java.util.regex.Pattern;

public abstract class BaseLnsCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter{

	@Override
	public Object getItem(int position) {
		return getCursorAt(position);
	}

	protected Context context;
	protected LayoutInflater inflater;
	protected LnsStyle style;
	protected StyleSpan boldSpan;
	protected Pattern highlightPattern;

	private LnsHeaderProvider headerProvider;

	private String filterText;

	private boolean showHighlights;

	public BaseLnsCursorAdapter(Context context, Cursor c, LnsStyle style, boolean showHighlights) {
		// Passing false turns off automatic requery in the support CursorAdapter.
		super(context, c, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.style = style;
		boldSpan = new StyleSpan(Typeface.BOLD);
		headerProvider = new DefaultLnsHeaderProvider();
		this.showHighlights = showHighlights;
	}

	public void setHeaderProvider(LnsHeaderProvider headerProvider) {
		this.headerProvider = headerProvider;
		// Header ids and texts depend on the provider, so the list is told to rebuild its rows and
		// headers.
		notifyDataSetChanged();
	}
	
	public void setFilterText(String filterText) {
		// The pattern is rebuilt only when the text really changes: setting "ab" twice, or null
		// twice, leaves it untouched.
		if (!(filterText!=null && filterText.equals(this.filterText)) && !(filterText==null && this.filterText==null)) {
			this.filterText = filterText;
			// Both null and "" clear the pattern, so subclasses must handle a null
			// highlightPattern.
			if (TextUtils.isEmpty(this.filterText)) {
				highlightPattern = null;
			} else {
				// The text is matched as case-insensitive plain text, as the list's query does.
				highlightPattern = Pattern.compile(this.filterText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.LITERAL);
			}
		}
	}
	
	public void changeCursorAndFilter(Cursor cursor, String filterText) {
		setFilterText(filterText);
		changeCursor(cursor);
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = getCursorAt(position);
		// Unflagged rows alternate between types 0 and 1 by position parity (position 5 gives 1),
		// and flagged rows always get type 2.
		if (cursor.isNull(7) || cursor.getInt(7)==0) {
			return position%2;
		}
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three types 0, 1 and 2 returned by getItemViewType.
		return 3;
	}

	public Cursor getCursorAt(int position) {
		// CursorAdapter.getItem moves the adapter's single cursor and returns it, so each call
		// repositions the same object that earlier callers hold.
		return (Cursor) super.getItem(position);
	}

	// StickyListHeaders

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		// Colors are set only when a header is inflated, and recycled headers keep them.
		if (convertView == null) {
			holder = (TextView) inflater.inflate(R.layout.list_separator, parent, false);
			holder.setBackgroundColor(style.getSeparatorBackgroundColor());
			holder.setTextColor(style.getSeparatorTextColor());
			convertView = holder;
		} else {
			holder = (TextView) convertView;
		}

		Cursor cursor = getCursorAt(position);

		CharSequence message = showHighlights && isHighlighted(cursor) ? context.getString(R.string.highlights) :  headerProvider.getHeaderText(cursor);

		holder.setText(message);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Cursor cursor = getCursorAt(position);

		// The shared id -1 lets adjacent flagged rows collapse under one sticky header.
		return showHighlights && isHighlighted(cursor) ? -1 : headerProvider.getHeaderId(cursor);
	}

	// column 7 holds the highlight flag
	private boolean isHighlighted(Cursor cursor) {
		return !cursor.isNull(7) && cursor.getInt(7)!=0;
	}

}
