package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.alsadex.data.source.LnsDataSource;
import com.alsadex.logging.core.Logger;
import com.alsadex.utils.PasswordHasher;

import java.util.Map;

/**
 * Signs users in. The signed-in account of an event lives in Android's AccountManager: account
 * name = login, user data "event_id", and the server's token under the "token" auth token type.
 */
public class AuthLauncher {

    public static final String ACCOUNT_TYPE = "com.alsadex.ssa.account";
    public static final String TOKEN_TYPE = "token";
    public static final String KEY_EVENT_ID = "event_id";

    /** The signed-in account of the event, or null. */
    public static Account getAccount(Context context, long eventId) {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (String.valueOf(eventId).equals(manager.getUserData(account, KEY_EVENT_ID))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Asks the server off the main thread. On success the account and its token are stored and
     * onAuthAccount is called, else onAuthError; neither once the fragment has left its activity.
     */
    public static void signIn(final Fragment fragment, final Activity activity, final LnsDataSource source,
                              final AuthResultListener listener, final String login, final String password) {
        final Context context = activity.getApplicationContext();
        new AsyncTask<Void, Void, Account>() {
            @Override
            protected Account doInBackground(Void... params) {
                try {
                    Map<String, String> result = AuthServiceFactory.getInstance().getService(source.getEventId())
                            .signIn(login, PasswordHasher.hash(password));
                    Account account = new Account(login, ACCOUNT_TYPE);
                    AccountManager manager = AccountManager.get(context);
                    manager.addAccountExplicitly(account, null, null);
                    manager.setUserData(account, KEY_EVENT_ID, String.valueOf(source.getEventId()));
                    manager.setAuthToken(account, TOKEN_TYPE, result.get("token"));
                    return account;
                } catch (Exception e) {
                    Logger.warn(e, "Sign-in of %s refused", login);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Account account) {
                if (!fragment.isAdded()) {
                    return;
                }
                if (account != null) {
                    listener.onAuthAccount(account);
                } else {
                    listener.onAuthError();
                }
            }
        }.execute();
    }
}
