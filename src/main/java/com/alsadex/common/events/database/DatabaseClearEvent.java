package com.alsadex.common.events.database;

/**
 * Posted when stored data of an event starts and ends being cleared.
 */
public class DatabaseClearEvent {

    public final long eventId;
    public final DatabaseClearState state;

    public DatabaseClearEvent(long eventId, DatabaseClearState state) {
        this.eventId = eventId;
        this.state = state;
    }
}
