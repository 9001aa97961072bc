/*
 * Asks the system ConnectivityManager, reached through the Application singleton, for its active
 * network and reports whether that network is connected.
 */
package com.alsadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether the device has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
