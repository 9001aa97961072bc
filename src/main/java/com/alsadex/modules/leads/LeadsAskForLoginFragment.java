package com.alsadex.modules.leads;

import android.content.Intent;
import android.view.View;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.ssa.R;

/**
 * Shown instead of the leads home when the event asks the visitor to sign in. The button opens the
 * profile home.
 */
public class LeadsAskForLoginFragment extends LeadsBaseFragment {

	public static LeadsAskForLoginFragment newInstance() {
		return new LeadsAskForLoginFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.leads_fragment_ask_for_login;
	}

	@Override
	protected void bindViews(View root) {
		super.bindViews(root);

		root.findViewById(R.id.leads_button_signin).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GEMainActivity.class);
				intent.setAction("key_dispatch_profile_home");
				startActivity(intent);
			}
		});
	}
}
