package com.alsadex.modules.profile.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.ssa.R;

/**
 * Sign-in screen: a pager with the login page and, when registration is enabled, the register page.
 */
public class ProfileConnectionFragment extends GEBasicFragment {

    private ViewPager pager;

    /**
     * @param isLogin handed to the login page as its loginAllowed flag
     */
    public static ProfileConnectionFragment newInstance(boolean isLogin) {
        ProfileConnectionFragment fragment = new ProfileConnectionFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_login", isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_connection_fragment;
    }

    @Override
    protected void bindViews(View root) {
        pager = (ViewPager) root.findViewById(R.id.profile_pager);
    }

    @Override
    protected void setup() {
        pager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager(), getArguments().getBoolean("is_login")));
    }
}
