package com.alsadex.modules.profile;

import android.view.View;

import com.alsadex.managers.data.SettingsManager;

class ProfileFragment$2 implements View.OnClickListener {
	final ProfileFragment fragment;

	ProfileFragment$2(ProfileFragment profileFragment) {
		fragment = profileFragment;
	}

	@Override
	public void onClick(View paramView) {
		// Avatar taps are ignored unless signed in and settings allow picture editing.
		if (!SettingsManager.getInstance().isLoggedIn())
			return;

		if (SettingsManager.getInstance().canEditProfilePicture())
			fragment.showPhotoOptions();
	}
}
