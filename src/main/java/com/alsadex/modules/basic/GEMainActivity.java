package com.alsadex.modules.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.modules.leads.LeadsNavigator;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.ssa.R;

import java.util.List;

/**
 * The launcher. Hosts the module fragments in one container; addFragment puts each new one on the
 * back stack.
 */
public class GEMainActivity extends GEBaseActivity {

	@Override
	protected void internalOnCreate(Bundle savedInstanceState) {
		super.internalOnCreate(savedInstanceState);
		setContentView(R.layout.ge_main_activity);
		if (savedInstanceState == null) {
			Fragment start = getStartFragment(getIntent());
			if (start != null) {
				getSupportFragmentManager().beginTransaction().add(R.id.main_container, start).commit();
			}
		}
	}

	/** The fragment the intent opens: the profile home for its action, else the leads module. */
	protected Fragment getStartFragment(Intent intent) {
		if ("key_dispatch_profile_home".equals(intent.getAction())) {
			// Sent by locked items, so the profile opens with the locked message.
			return ProfileFragment.newInstance(true);
		}
		return LeadsNavigator.open("leads");
	}

	public void addFragment(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, fragment, tag)
				.addToBackStack(tag)
				.commit();
	}

	public void removeLastFragment() {
		getSupportFragmentManager().popBackStack();
	}

	/** Back steps out of the deepest child back stack first, then leaves. */
	@Override
	public void onBackPressed() {
		if (!popDeepest(getSupportFragmentManager())) {
			super.onBackPressed();
		}
	}

	private static boolean popDeepest(FragmentManager manager) {
		List<Fragment> fragments = manager.getFragments();
		for (int i = 0; fragments != null && i < fragments.size(); i++) {
			if (fragments.get(i) != null && fragments.get(i).isAdded() && popDeepest(fragments.get(i).getChildFragmentManager())) {
				return true;
			}
		}
		return manager.popBackStackImmediate();
	}
}
