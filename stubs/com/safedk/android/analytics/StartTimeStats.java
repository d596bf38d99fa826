/*
 * Stand-in for SafeDK's StartTimeStats, an outside SDK that no registry here serves. It measures
 * the real time between the start and the stop of a method and logs it through Logger.
 */
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartTimeStats {

    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final Map<String, Long> startNanosByMethod = new ConcurrentHashMap<>();

    private StartTimeStats() {
    }

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    /** Starts the measure of the method; a later start of the same method replaces it. */
    public void startMeasure(final String sdkPackage, final String method) {
        startNanosByMethod.put(method, System.nanoTime());
    }

    /** Logs the time since the method's start. A stop with no start does nothing. */
    public void stopMeasure(final String method) {
        final Long startNanos = startNanosByMethod.remove(method);
        if (startNanos != null) {
            Logger.d("StartTimeStats: " + method + " took " + (System.nanoTime() - startNanos) + " ns");
        }
    }
}
