/*
 * Static wrappers around android.util.Log that write every message under one tag at debug, info,
 * warning or error level. Each level has a variant that takes a Throwable, which Log appends as a
 * stack trace.
 */
package com.alsadex.logging.core;

import android.util.Log;

/**
 * The app's log. Messages are format strings, filled only when arguments are given.
 */
public final class Logger {

    private static final String TAG = "Alsadex";

    private Logger() {
    }

    private static String format(String message, Object... args) {
        // With no arguments, or an explicit null array, the message is printed as written and a
        // '%' in it is not read as a specifier. With arguments, String.format throws when the
        // specifiers and arguments do not match. Example: ("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(Throwable t, String message, Object... args) {
        Log.d(TAG, format(message, args), t);
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void info(Throwable t, String message, Object... args) {
        Log.i(TAG, format(message, args), t);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void warn(Throwable t, String message, Object... args) {
        Log.w(TAG, format(message, args), t);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable t, String message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }
}
