/*
 * Adds static lookups over the stored LeadsSettings rows. getLeadsSettings queries the session for
 * Application's current event id and keeps the last row, and the mode and online helpers read from
 * that result.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.utils.FlagUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettings extends LeadsSettingsBase{

    public LeadsSettings() {
    }

    public LeadsSettings(Long id) {
        super(id);
    }

    public LeadsSettings(Long id, String mode, Boolean isOnline, Boolean isEnabled, Integer maxCount, String label, Long idFirst, Long idSecond) {
        super(id, mode, isOnline, isEnabled, maxCount, label, idFirst, idSecond);
    }

    /** Returns the last stored settings. */
    public static LeadsSettings getLeadsSettings() {
        // No ordering is given, so "last" is the final element in list() order; every call,
        // including those from both helpers, runs the query again.
        List<LeadsSettings> settings = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsSettingsDao().queryBuilder().build().list();
        // With no stored row, this returns a fresh instance with every value null, as
        // LeadsFieldsIndex does.
        return settings.size() > 0 ? settings.get(settings.size()-1) : new LeadsSettings();
    }

    public static String getLeadsMode() {
        return getLeadsSettings().getMode();
    }

    public static Boolean getLeadsIsOnline() {
        // The nullable Boolean from the settings goes through FlagUtils.isTrue instead of being
        // unboxed directly.
        return FlagUtils.isTrue(getLeadsSettings().getIsOnline());
    }

}
