package com.alsadex.modules.lns.list.adapter.header;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Groups rows by the first letter of their title (column 2), upper-cased; rows without a title go
 * under "#".
 */
public class DefaultLnsHeaderProvider implements LnsHeaderProvider {

	@Override
	public CharSequence getHeaderText(Cursor cursor) {
		String title = cursor.getString(2);
		return TextUtils.isEmpty(title) ? "#" : title.substring(0, 1).toUpperCase();
	}

	@Override
	public long getHeaderId(Cursor cursor) {
		return getHeaderText(cursor).charAt(0);
	}
}
