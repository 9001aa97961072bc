package com.alsadex;

import android.content.Context;

import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.ssa.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The app is built for one event, whose id is a resource value. Each event has its own database
 * and DAO session, opened once.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private final Map<Long, DaoSession> daoSessions = new HashMap<>();

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public long getCurrentEventId() {
        return getResources().getInteger(R.integer.event_id);
    }

    public synchronized DaoSession getDaoSession(long eventId) {
        DaoSession session = daoSessions.get(eventId);
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "event_" + eventId + ".db", null);
            session = new DaoMaster(helper.getWritableDatabase()).newSession();
            daoSessions.put(eventId, session);
        }
        return session;
    }

    public DaoSession getDaoSession() {
        return getDaoSession(getCurrentEventId());
    }

    public TimeZone getEventTimeZone() {
        return TimeZone.getTimeZone(getString(R.string.event_time_zone));
    }

    public void setMyVisitLastUpdate(long evtId, long lastUpdate) {
        getSharedPreferences("myvisit", Context.MODE_PRIVATE).edit().putLong("last_update_" + evtId, lastUpdate).apply();
    }
}
