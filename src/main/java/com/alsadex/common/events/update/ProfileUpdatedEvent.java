/*
 * Immutable outcome of one event's profile fetch: the event, whether it succeeded, an error text,
 * and whether the data came from the server.
 */
package com.alsadex.common.events.update;

/**
 * Posted once a profile fetch has been stored.
 */
public class ProfileUpdatedEvent {

    public final long eventId;
    public final boolean success;
    public final String error;
    public final boolean fromServer;

    public ProfileUpdatedEvent(long eventId, boolean success, String error, boolean fromServer) {
        this.eventId = eventId;
        this.success = success;
        this.error = error;
        this.fromServer = fromServer;
    }
}
