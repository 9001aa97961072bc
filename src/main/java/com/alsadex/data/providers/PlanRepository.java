package com.alsadex.data.providers;

import com.alsadex.Application;
import com.alsadex.models.Plan;

/**
 * The plans (maps of the venue) of an event.
 */
public final class PlanRepository {

    private PlanRepository() {
    }

    /** The module type that field descriptions name as target module for plan ids. */
    public static String getModuleType() {
        return "plan";
    }

    /** Plan ids are numbers: a non-numeric id throws NumberFormatException. */
    public static Plan getPlan(long eventId, String id) {
        return Application.getInstance().getDaoSession(eventId).getPlanDao().load(String.valueOf(Long.parseLong(id)));
    }
}
