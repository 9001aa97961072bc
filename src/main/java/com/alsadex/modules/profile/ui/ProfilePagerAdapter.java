/*
 * Supplies the profile screen's pager with a login page and, when registration is enabled in the
 * settings, a registration page. The page count is fixed when the adapter is created. The
 * constructor reads the first stored login row, whose title and signup label both name the pages
 * and are passed into each page's fragment.
 */
package com.alsadex.modules.profile.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.Application;
import com.alsadex.managers.data.SettingsManager;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.ListUtils;

import java.util.List;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Evaluated once per adapter instance: 2 when registration is enabled, else 1, so getCount
     * stops the pager before position 1 when registration is off.
     */
    private int pageCount = SettingsManager.getInstance().isRegistrationEnabled() ? 2 : 1;

    private boolean loginAllowed;
    private AuthLogin authLogin = new AuthLogin();

    public ProfilePagerAdapter(FragmentManager fm, boolean isLogin) {
        super(fm);
        loginAllowed = isLogin;

        // Only the first stored login row supplies the titles for both pages; with an empty table
        // they stay empty.
        List<AuthLogin> listAuthLogin = Application.getInstance().getDaoSession().getAuthLoginDao().loadAll();
        if(!ListUtils.isEmpty(listAuthLogin)) {
            authLogin = listAuthLogin.get(0);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        GEBasicFragment fragment;
        switch (position) {
            case 0:
                fragment = ProfileLoginFragment.newInstance( 0, authLogin.getTitle(), loginAllowed);
                break;
            case 1:
                fragment = ProfileRegisterFragment.newInstance(1, authLogin.getSignupLabel());
                break;
            // Positions past 1 yield null; getCount keeps requests within 0 to pageCount - 1.
            default:
                fragment = null;
        }
        return fragment;
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the signup label.
        return position == 0 ? authLogin.getTitle() : authLogin.getSignupLabel();
    }

}
