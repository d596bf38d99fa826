package com.smaato.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class Threads {

    private Threads() {
    }

    /**
     * Throws an IllegalStateException when called off the main thread.
     */
    public static void ensureMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    /**
     * Runs the action at once on the main thread; from any other thread it is posted to the main
     * looper.
     */
    public static void runOnUi(@NonNull final Runnable action) {
        if (isMainThread()) {
            action.run();
        } else {
            // Posting returns at once, and the action runs later, after work already queued on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private static boolean isMainThread() {
        // A thread with no looper gets null here, so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
