/*
 * Base fragment for module screens, whose module id travels in the arguments under
 * "key_lns_module_id", put there by putModuleId before the fragment is created. onCreate fails
 * fast when the arguments or the id are missing. The id is read lazily and cached, then used to
 * build the style, the data provider and, on the first getModule call, the module loaded from the
 * cached data source. The title is the module's name, or null when no module is found.
 */
package com.alsadex.modules.lns.base;

import android.os.Bundle;

import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.core.style.lns.DefaultLnsStyle;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;

public abstract class GELnsBasicFragment extends GEBasicFragment {

	private LnsModule module;
	private String moduleId;

	@Override
	public LnsStyle getStyle() {
		// Builds a new style object on each call instead of reusing one.
		return createStyle();
	}

	@Override
	public LnsDataSource getDataSource() {
		// Likewise creates a new provider for each call.
		return createDataProvider();
	}

	public static void putModuleId(String moduleId, Bundle args) {
		args.putString("key_lns_module_id", moduleId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments()==null) {
			throw new RuntimeException("You need to pass the module id as an argument");
		}
		if (getArguments().getString("key_lns_module_id")==null) {
			throw new RuntimeException("You need to pass the module id as an argument");
		}
	}

	public LnsDataProvider createDataProvider() {
		return new LnsDataProvider(getEventId(), getModuleId());
	}

	public DefaultLnsStyle createStyle() {
		return new DefaultLnsStyle(getModuleId());
	}

	public LnsModule getModule() {
		if (module==null) {
			// The cast relies on the cached data source being an LnsDataProvider; a null result is
			// not cached, so it is retried on the next call.
			module = ((LnsDataProvider)getCachedDataSource()).getLnsModule(getModuleId());
		}
		return module;
	}

	public String getModuleId() {
		if (moduleId==null) {
			moduleId = getArguments().getString("key_lns_module_id");
		}
		return moduleId;
	}

	@Override
	protected String getTitle() {
		return getModule()!=null?getModule().getName():null;
	}
}
