package com.alsadex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.alsadex.auth.AuthLauncher;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.network.ApiErrorHandler;
import com.alsadex.network.EventApi;
import com.alsadex.ssa.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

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

    public EventApi getApi(long eventId) {
        return createService(eventId, EventApi.class);
    }

    /**
     * A Retrofit service for the event on the server address setting. Calls carry the token of
     * the user signed in to the event, and the server's refusals become com.alsadex.exceptions.
     */
    public <T> T createService(long eventId, Class<T> service) {
        String server = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("server_url", getString(R.string.server_url));
        final String token = getToken(eventId);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(server + "/events/" + eventId)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        if (token != null) {
                            request.addHeader("Authorization", "Bearer " + token);
                        }
                    }
                })
                .setErrorHandler(new ApiErrorHandler(token != null))
                .build();
        return adapter.create(service);
    }

    /** The auth token of the account signed in to the event, or null. */
    private String getToken(long eventId) {
        Account account = AuthLauncher.getAccount(this, eventId);
        return account == null ? null : AccountManager.get(this).peekAuthToken(account, AuthLauncher.TOKEN_TYPE);
    }
}
