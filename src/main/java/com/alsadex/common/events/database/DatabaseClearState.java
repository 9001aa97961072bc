/*
 * Phase carried by DatabaseClearEvent: clearing has begun, or has finished.
 */
package com.alsadex.common.events.database;

public enum DatabaseClearState {
    STARTED,
    ENDED
}
