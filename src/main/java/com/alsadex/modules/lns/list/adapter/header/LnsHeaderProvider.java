package com.alsadex.modules.lns.list.adapter.header;

import android.database.Cursor;

/**
 * Gives the sticky header of a row of an entity list; rows with the same id share a header.
 */
public interface LnsHeaderProvider {

	CharSequence getHeaderText(Cursor cursor);

	long getHeaderId(Cursor cursor);
}
