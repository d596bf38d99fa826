/*
 * Chooses a TextureView as the player view's drawing surface, through the holder it returns.
 */
package com.smaato.sdk.video.vast.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.widget.SurfaceViewHolder;
import com.smaato.sdk.video.vast.widget.TextureSurfaceViewHolder;

/**
 * The player view that shows the video on a TextureView.
 */
public class VideoPlayerView extends AbstractVideoPlayerView {

    public VideoPlayerView(@NonNull final Context context) {
        super(context);
    }

    /**
     * Each call builds a fresh holder with its own TextureView; the tests find that TextureView as
     * the first child of the surface layout.
     */
    @NonNull
    @Override
    protected SurfaceViewHolder createSurfaceHolder(@NonNull final Context context) {
        return new TextureSurfaceViewHolder(context);
    }
}
