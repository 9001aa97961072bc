package com.alsadex.modules.profile;

import android.view.View;

import com.alsadex.managers.data.SettingsManager;

class ProfileFragment$3 implements android.view.View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFragment$3(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onClick(View view) {
        // Same checks as the avatar tap. The edit icon opens photo options only when signed in and
        // editing is allowed.
        if (!SettingsManager.getInstance().isLoggedIn()) {
            return;
        }
        if (SettingsManager.getInstance().canEditProfilePicture()) {
            fragment.showPhotoOptions();
        }
    }
}
