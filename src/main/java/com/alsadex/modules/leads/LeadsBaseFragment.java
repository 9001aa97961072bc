package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.data.source.LnsDataSource;
import com.alsadex.engine.managers.EventManager;
import com.alsadex.modules.basic.GEBasicFragment;

/**
 * Base of the leads screens. Their data source is the event's EventManager, and the source the
 * module was opened with is its id.
 */
public abstract class LeadsBaseFragment extends GEBasicFragment {

	public static Bundle createArguments(String source) {
		Bundle args = new Bundle();
		args.putString("source", source);
		return args;
	}

	public String getModuleId() {
		return getArguments() != null ? getArguments().getString("source") : null;
	}

	@Override
	protected LnsDataSource getDataSource() {
		return new EventManager(getEventId());
	}
}
