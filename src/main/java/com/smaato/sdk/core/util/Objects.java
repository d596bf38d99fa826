package com.smaato.sdk.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Consumer;

public final class Objects {

    /**
     * Private so the class, which holds only static helpers, cannot be instantiated.
     */
    private Objects() {
    }

    /**
     * Runs the action with the value when the value is not null. A null value skips the action.
     */
    public static <T> void onNotNull(@Nullable final T value, @NonNull final Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
