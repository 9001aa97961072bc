/*
 * Hosts the leads home layout in a plain Activity, with no logic beyond setting the content view.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.ssa.R;

public class LeadsModuleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.leads_activity_home);
	}
}
