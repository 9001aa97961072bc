package com.alsadex.services;

import android.content.Context;
import android.os.AsyncTask;

import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.events.profile.ProfileRefreshEvent;
import com.alsadex.logging.core.Logger;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Registers a user off the main thread. Tasks run in order, so a sign-in started right after a
 * registration reaches the server after it.
 */
public class SignInUpService {

    /**
     * @param params field id to value, the password already hashed
     */
    public static void startRegistration(Context context, final long eventId, final String structureId,
                                         final Map<String, String> params) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    AuthServiceFactory.getInstance().getService(eventId).register(structureId, params);
                } catch (Exception e) {
                    Logger.warn(e, "Registration refused");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                EventBus.getDefault().post(new ProfileRefreshEvent());
            }
        }.execute();
    }
}
