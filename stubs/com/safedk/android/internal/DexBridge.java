/*
 * Stand-in for SafeDK's DexBridge, an outside SDK that no registry here serves. SafeDK's remote
 * switch is replaced by the system property "safedk.disabled": a comma-separated list of the SDK
 * packages that are switched off.
 */
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.util.Arrays;

public final class DexBridge {

    public static final String DISABLED_SDKS_PROPERTY = "safedk.disabled";

    private DexBridge() {
    }

    /** True unless the package is listed in the "safedk.disabled" system property. */
    public static boolean isSDKEnabled(final String sdkPackage) {
        return Arrays.stream(System.getProperty(DISABLED_SDKS_PROPERTY, "").split(","))
                .map(String::trim)
                .noneMatch(sdkPackage::equals);
    }

    /**
     * Takes "package|method signature". When the package is enabled, starts the method's measure
     * and returns true; otherwise returns false and measures nothing.
     */
    public static boolean startMeasureIfSDKEnabled(final String sdkPackageAndMethod) {
        final int separator = sdkPackageAndMethod.indexOf('|');
        final String sdkPackage = sdkPackageAndMethod.substring(0, separator);
        if (!isSDKEnabled(sdkPackage)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdkPackage, sdkPackageAndMethod.substring(separator + 1));
        return true;
    }
}
