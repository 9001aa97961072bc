/*
 * Keeps one instance for the current event and rebuilds it whenever the current event id changes.
 * It answers profile questions from three sources: sign-in state from the account store, three
 * boolean flags from preferences, and the profile entity from the event database.
 */
package com.alsadex.managers.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.auth.AuthLauncher;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.models.LnsEntity;
import com.alsadex.ssa.R;

/**
 * Profile settings of the current event. The flags are read from the app's "settings" preferences,
 * with the defaults of the profile resources; the profile is the stored "myProfileId" entity.
 */
public class SettingsManager extends LnsDataSource {

    public static final String PROFILE_ID = "myProfileId";

    private static SettingsManager instance;

    private SettingsManager(long eventId) {
        super(eventId, eventId);
    }

    /**
     * The method is synchronized, so two threads calling at an event switch do not each build an
     * instance. An instance for an older event is replaced and never reused: after event 5, a
     * current event of 7 gives a new instance for 7.
     */
    public static synchronized SettingsManager getInstance() {
        long eventId = Application.getInstance().getCurrentEventId();
        if (instance == null || instance.getEventId() != eventId) {
            instance = new SettingsManager(eventId);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // This checks the instance's own event, which can differ from the current one if a caller
        // holds the instance across an event switch.
        return AuthLauncher.getAccount(Application.getInstance(), eventId) != null;
    }

    public boolean canEditProfilePicture() {
        return getFlag("profile_picture_editable", R.bool.profile_picture_editable);
    }

    public boolean hasExpandedHeader() {
        return getFlag("profile_expanded_header", R.bool.profile_expanded_header);
    }

    public boolean isRegistrationEnabled() {
        return getFlag("registration_enabled", R.bool.registration_enabled);
    }

    public LnsEntity getProfile() {
        // Returns null when no profile row is stored, for example after
        // DatabaseManager.clearProfile deletes it.
        return getSession().getLnsEntityDao().load(PROFILE_ID);
    }

    private boolean getFlag(String key, int defaultId) {
        Application app = Application.getInstance();
        // One preference file serves every event, so the flags are shared across events; the
        // resource value applies only while the key is absent.
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getBoolean(key, app.getResources().getBoolean(defaultId));
    }
}
