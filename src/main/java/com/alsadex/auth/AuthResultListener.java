package com.alsadex.auth;

import android.accounts.Account;

/**
 * Outcome of a sign-in started with AuthLauncher, delivered on the main thread.
 */
public interface AuthResultListener {

    void onAuthAccount(Account account);

    void onAuthError();

    void onAuthCancelled();
}
