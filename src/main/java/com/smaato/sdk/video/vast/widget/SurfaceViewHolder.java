package com.smaato.sdk.video.vast.widget;

import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view that a video can be drawn on, and the listeners that are told about its Surface.
 */
public interface SurfaceViewHolder {

    /**
     * The view to add to the layout, whose Surface the listeners are told about.
     */
    @NonNull
    View getView();

    /** Told when the Surface becomes available, with its size. */
    void setSurfaceSizeListener(@Nullable SurfaceSizeListener listener);

    /** Told when the available Surface changes size. */
    void setSurfaceUpdateListener(@Nullable SurfaceSizeListener listener);

    /** Told when the Surface is destroyed; the listener releases it. */
    void setSurfaceDestroyedListener(@Nullable SurfaceDestroyedListener listener);

    /**
     * One type serves both the available call and the size-changed call, so each has its own
     * setter.
     */
    interface SurfaceSizeListener {
        void onSurfaceSize(@NonNull Surface surface, int width, int height);
    }

    interface SurfaceDestroyedListener {
        void onSurfaceDestroyed(@NonNull Surface surface);
    }
}
