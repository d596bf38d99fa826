package com.smaato.sdk.video.vast.player;

import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * Receives what the player view reports. Handed in by the view's caller with setListener; all
 * calls come on the main thread.
 */
public interface PlayerListener {

    /** The video was tapped at x, y in the surface view's coordinates. */
    void onVideoClicked(float x, float y);

    /** The view was measured at a width and height that are both positive. */
    void onPlayerViewSizeChanged(@NonNull AbstractVideoPlayerView playerView, int width, int height);

    /**
     * The same Surface is passed to onSurfaceChanged until onSurfaceDestroyed.
     */
    void onSurfaceAvailable(@NonNull Surface surface);

    /**
     * The available Surface was resized to width by height.
     */
    void onSurfaceChanged(@NonNull Surface surface, int width, int height);

    /** The surface is gone; the view releases it once this returns. */
    void onSurfaceDestroyed();

    void onSkipClicked();

    void onMuteClicked();

    /** The view has been taken off the window. */
    void onPlayerViewDetached();
}
