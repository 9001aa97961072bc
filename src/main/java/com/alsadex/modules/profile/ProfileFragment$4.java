package com.alsadex.modules.profile;

import android.os.Build;

import com.alsadex.utils.DimensionUtils;

class ProfileFragment$4 implements Runnable {
    final ProfileFragment fragment;

    ProfileFragment$4(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void run() {
        // setPaddingRelative is only available from API 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The 5dp start and end padding is added only when the text has more lines than
            // maxLines, that is, when it will scroll.
            if (fragment.descriptionText.getLineCount() > fragment.descriptionText.getMaxLines()) {
                fragment.descriptionText.setPaddingRelative(DimensionUtils.dpToPx(5), 0, DimensionUtils.dpToPx(5), 0);
            }
        }
    }
}
