/*
 * Stand-in for SafeDK's Logger, an outside SDK that no registry here serves. Only the member that
 * the player view calls.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    public static final String TAG = "SafeDK";

    private Logger() {
    }

    /** Writes the line to Android's log at debug level. */
    public static void d(final String message) {
        Log.d(TAG, message);
    }
}
