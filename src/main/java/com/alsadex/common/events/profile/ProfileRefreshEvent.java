package com.alsadex.common.events.profile;

/**
 * Asks the profile screen to fetch the profile again, after a change on the server.
 */
public class ProfileRefreshEvent {
}
