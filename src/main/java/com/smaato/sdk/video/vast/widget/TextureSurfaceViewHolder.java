/*
 * Wraps a TextureView so the player hears about its drawing Surface through three settable
 * listeners. Registering itself as the TextureView's SurfaceTextureListener routes availability,
 * size change and destruction here. Availability creates the Surface, size changes reuse it, and
 * destruction hands it to the destroyed listener and forgets it. Listeners are plain fields read
 * at each callback, so one set late misses events already past.
 */
package com.smaato.sdk.video.vast.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A SurfaceViewHolder over a TextureView. A Surface is made when the TextureView's SurfaceTexture
 * becomes available, and the same Surface is handed on until the texture is destroyed.
 */
public final class TextureSurfaceViewHolder implements SurfaceViewHolder, TextureView.SurfaceTextureListener {

    @NonNull
    private final TextureView textureView;
    @Nullable
    private Surface surface;
    @Nullable
    private SurfaceSizeListener sizeListener;
    @Nullable
    private SurfaceSizeListener updateListener;
    @Nullable
    private SurfaceDestroyedListener destroyedListener;

    public TextureSurfaceViewHolder(@NonNull final Context context) {
        textureView = new TextureView(context);
        // Without this registration none of the callbacks below run and no Surface is ever made.
        textureView.setSurfaceTextureListener(this);
    }

    @NonNull
    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void setSurfaceSizeListener(@Nullable final SurfaceSizeListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setSurfaceUpdateListener(@Nullable final SurfaceSizeListener listener) {
        updateListener = listener;
    }

    @Override
    public void setSurfaceDestroyedListener(@Nullable final SurfaceDestroyedListener listener) {
        destroyedListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull final SurfaceTexture surfaceTexture, final int width, final int height) {
        // A fresh Surface is made for each texture; the size listener hears about it only if it
        // was set before this call.
        surface = new Surface(surfaceTexture);
        if (sizeListener != null) {
            sizeListener.onSurfaceSize(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull final SurfaceTexture surfaceTexture, final int width, final int height) {
        // Size changes that come before availability, after destruction, or with no update
        // listener are dropped.
        if (surface != null && updateListener != null) {
            updateListener.onSurfaceSize(surface, width, height);
        }
    }

    /**
     * Hands the Surface to the destroyed listener, which releases it, and lets the TextureView
     * release the texture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull final SurfaceTexture surfaceTexture) {
        if (surface != null && destroyedListener != null) {
            destroyedListener.onSurfaceDestroyed(surface);
        }
        // Clearing it keeps later size changes from handing on a destroyed Surface; returning true
        // lets the TextureView release the SurfaceTexture itself.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull final SurfaceTexture surfaceTexture) {
    }
}
