/*
 * Gives Android a minimal authenticator so it accepts the app's account type. AuthLauncher.signIn
 * writes accounts, event ids and tokens straight into AccountManager. Application reads tokens
 * with peekAuthToken, which answers from AccountManager's cache without calling this
 * authenticator.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Declares the app's account type to Android, so that AuthLauncher may store the signed-in
 * accounts. Accounts are only added by signing in within the app.
 */
public class AccountAuthenticatorService extends Service {

    /**
     * A new authenticator is built on each bind. It holds no state, so every instance behaves the
     * same.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Every callback below returns null and does nothing else. No sign-in screen, credential
        // check or feature answer comes from here.
        return new AbstractAccountAuthenticator(this) {
            @Override
            public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
                return null;
            }

            @Override
            public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
                return null;
            }

            @Override
            public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
                return null;
            }

            @Override
            public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
                // No token is produced here; the only token is the one the server returned at
                // sign-in, stored with setAuthToken.
                return null;
            }

            @Override
            public String getAuthTokenLabel(String authTokenType) {
                return null;
            }

            @Override
            public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
                return null;
            }

            @Override
            public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
                return null;
            }
        }.getIBinder();
    }
}
