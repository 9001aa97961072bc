package com.alsadex.modules.leads;

import android.widget.AdapterView;

/**
 * Base of the leads list screens.
 */
public abstract class LeadsLeadsBaseFragment extends LeadsBaseFragment {

	public abstract AdapterView getAdapterView();
}
