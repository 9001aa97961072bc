package com.alsadex.modules.basic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;

import com.alsadex.Application;
import com.alsadex.ssa.R;

/**
 * Base of the app's activities: applies the theme getReadyThemeId() gives, then hands creation to
 * internalOnCreate.
 */
public abstract class GEBaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getReadyThemeId());
		super.onCreate(savedInstanceState);
		internalOnCreate(savedInstanceState);
	}

	protected int getReadyThemeId() {
		return R.style.AppTheme;
	}

	protected void internalOnCreate(Bundle savedInstanceState) {
	}

	public long getEventID() {
		return Application.getInstance().getCurrentEventId();
	}

	/**
	 * The light drawable for a light theme, the dark one otherwise.
	 */
	public Drawable getThemedDrawable(int darkDrawableId, int lightDrawableId) {
		TypedValue value = new TypedValue();
		boolean light = getTheme().resolveAttribute(R.attr.isLightTheme, value, true) && value.data != 0;
		return ContextCompat.getDrawable(this, light ? lightDrawableId : darkDrawableId);
	}
}
