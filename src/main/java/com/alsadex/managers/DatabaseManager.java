package com.alsadex.managers;

import com.alsadex.Application;
import com.alsadex.managers.data.SettingsManager;

/**
 * Drops stored data of an event, such as the profile once the server refuses the session.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void clearProfile(long eventId) {
        Application.getInstance().getDaoSession(eventId).getLnsEntityDao().deleteByKey(SettingsManager.PROFILE_ID);
    }

    public void clearProfileStructure(long eventId) {
        Application.getInstance().getDaoSession(eventId).getAuthStructureDao().deleteAll();
    }
}
