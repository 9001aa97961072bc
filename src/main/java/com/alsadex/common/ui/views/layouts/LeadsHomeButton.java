package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Label of a leads home tile.
 */
public class LeadsHomeButton extends TextView {

	public LeadsHomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
