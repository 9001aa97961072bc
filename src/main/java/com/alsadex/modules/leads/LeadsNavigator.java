/*
 * Chooses the leads entry fragment: it records the source statically, names the module for the
 * auth dialog, and returns a login prompt when the event requires login, otherwise the leads home
 * fragment.
 */
package com.alsadex.modules.leads;

import android.support.v4.app.Fragment;

import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.engine.managers.EventManager;

public class LeadsNavigator  {

	public static String source;

	public static Fragment open(String source) {

		LeadsNavigator.source = source;

		GEAuthentDialog.setModuleName("leads");

		if (EventManager.getInstance().isLoginRequired()) {
			return LeadsAskForLoginFragment.newInstance();
		} else {
			return LeadsModuleFragment.newInstance(source);
		}
	}

    public static String getSource() {
        return source;
    }
}
