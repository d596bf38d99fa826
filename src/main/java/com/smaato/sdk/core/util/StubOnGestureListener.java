/*
 * Gives GestureDetector a listener that claims no gesture. A subclass overrides only the gestures
 * it reacts to, and inherits false or an empty body for the rest.
 */
package com.smaato.sdk.core.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A gesture listener whose methods do nothing and report no gesture as handled. Subclasses override
 * the gestures they need.
 */
public class StubOnGestureListener implements GestureDetector.OnGestureListener {

    /**
     * GestureDetector folds this value into what it returns for ACTION_DOWN. A subclass that wants
     * onSingleTapUp or onFling, in a view that relies on that return, must answer true here; with
     * false, Android may send the rest of the gesture elsewhere.
     */
    @Override
    public boolean onDown(@NonNull final MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(@NonNull final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(@NonNull final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(@Nullable final MotionEvent e1, @NonNull final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(@NonNull final MotionEvent e) {
    }

    @Override
    public boolean onFling(@Nullable final MotionEvent e1, @NonNull final MotionEvent e2,
                           final float velocityX, final float velocityY) {
        return false;
    }
}
