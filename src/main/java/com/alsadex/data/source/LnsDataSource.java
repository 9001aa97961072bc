package com.alsadex.data.source;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

/**
 * The data of one event (and tab), read from that event's database. Providers and managers
 * extend it.
 */
public class LnsDataSource {

    protected final long eventId;
    protected final long tabId;

    public LnsDataSource(long eventId, long tabId) {
        this.eventId = eventId;
        this.tabId = tabId;
    }

    public static LnsDataSource forEvent(long eventId, long tabId) {
        return new LnsDataSource(eventId, tabId);
    }

    public long getEventId() {
        return eventId;
    }

    public DaoSession getSession() {
        return Application.getInstance().getDaoSession(eventId);
    }
}
