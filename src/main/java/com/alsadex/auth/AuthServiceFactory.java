package com.alsadex.auth;

import com.alsadex.Application;

import retrofit.client.Response;

/**
 * Profile calls made for the signed-in user of an event.
 */
public class AuthServiceFactory {

    private static final AuthServiceFactory INSTANCE = new AuthServiceFactory();

    public static AuthServiceFactory getInstance() {
        return INSTANCE;
    }

    public ProfileService getService(long eventId) {
        return Application.getInstance().createService(eventId, ProfileService.class);
    }

    /**
     * The signed-in user's profile. A refused session raises AuthenticationException.
     */
    public Response getProfile(long eventId) {
        return getService(eventId).getProfile();
    }
}
