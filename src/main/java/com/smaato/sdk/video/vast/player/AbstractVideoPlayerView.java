/*
 * Hosts the video ad surface plus its progress ring, skip button and mute button, and turns their
 * events into calls on one PlayerListener. The constructor inflates the layout, asks the subclass
 * for a SurfaceViewHolder and wires surface lifecycle, touch and button callbacks to private
 * handlers that forward to the listener if one is set. The player side drives the view back
 * through setMuted, setSurfaceSize, updateProgress and showSkipButton, which post their UI work to
 * the main thread. The listener field is the shared state; until setListener is called, every
 * event is dropped.
 */
package com.smaato.sdk.video.vast.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StubOnGestureListener;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.video.R;
import com.smaato.sdk.video.vast.widget.CircularProgressBar;
import com.smaato.sdk.video.vast.widget.SurfaceViewHolder;

/**
 * Every call is logged and timed through SafeDK; when the SDK is disabled the call is skipped.
 */
public abstract class AbstractVideoPlayerView extends FrameLayout {

    /**
     * Receiver of all view events; null until setListener runs, and each forwarding path checks it
     * with Objects.onNotNull, so events arriving before then are lost rather than queued.
     */
    @Nullable
    private PlayerListener listener;

    /**
     * The surface view produced by createSurfaceHolder, kept so resizeSurface can change its
     * layout params after it has been added to the media layout.
     */
    @NonNull
    private View surfaceHolderView;

    /**
     * Countdown widget in the inflated layout; updateProgress is its only writer here.
     */
    @NonNull
    private CircularProgressBar progressBar;
    /**
     * Skip control from the inflated layout; its click goes to onSkipClicked and its visibility is
     * changed only by fadeInSkipButton.
     */
    @NonNull
    private ImageButton skipButton;
    /**
     * Mute control from the inflated layout; clicking it only notifies the listener, and its icon
     * changes only through setMuted.
     */
    @NonNull
    private ImageButton muteButton;

    /**
     * Delegates all setup to the private constructor, then closes the timing that the private
     * constructor opened with startMeasureIfSDKEnabled.
     */
    protected AbstractVideoPlayerView(final Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/video/vast/player/x;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Builds the whole view tree; if startMeasureIfSDKEnabled returns false it returns before
     * inflating, so no children, fields or listeners are set up at all.
     */
    private AbstractVideoPlayerView(final Context context, final StartTimeStats startTimeStats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/video/vast/player/x;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // Inflation has to come first because every findViewById below looks up views in this
        // layout.
        inflate(context, R.layout.smaato_sdk_video_player_view, this);

        // The subclass hook runs while this constructor is still executing, so any subclass field
        // initializers have not run yet when it is called.
        final SurfaceViewHolder surfaceViewHolder = createSurfaceHolder(context);
        // Surface creation is routed to onSurfaceAvailable; the width and height passed here are
        // not forwarded to the listener.
        surfaceViewHolder.setSurfaceSizeListener((surface, width, height) -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$brwjvz8ZkBTknu8F5wvJLafjvTE(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$brwjvz8ZkBTknu8F5wvJLafjvTE(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
            onSurfaceAvailable(surface, width, height);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$brwjvz8ZkBTknu8F5wvJLafjvTE(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
        });
        // Surface size changes go to onSurfaceChanged, which forwards the surface with its new
        // width and height.
        surfaceViewHolder.setSurfaceUpdateListener((surface, width, height) -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$2Qj31_J7vhSF0OxDw7XJShQn3_k(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$2Qj31_J7vhSF0OxDw7XJShQn3_k(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
            onSurfaceChanged(surface, width, height);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$2Qj31_J7vhSF0OxDw7XJShQn3_k(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;II)V");
        });
        // Surface teardown goes to onSurfaceDestroyed, which notifies the listener and then
        // releases the surface.
        surfaceViewHolder.setSurfaceDestroyedListener(surface -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$poHPVQmzzPkO6ARIkoWZKaOVGyg(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$poHPVQmzzPkO6ARIkoWZKaOVGyg(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;)V");
            onSurfaceDestroyed(surface);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$poHPVQmzzPkO6ARIkoWZKaOVGyg(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/Surface;)V");
        });

        // Only single taps are of interest; the stub listener supplies defaults for every other
        // gesture.
        final GestureDetector detector = new GestureDetector(getContext(), new StubOnGestureListener() {
            @Override
            public final boolean onSingleTapUp(@NonNull final MotionEvent e) {
                // Reads the listener through the static listenerOf accessor, which returns null
                // when the SDK is disabled, so the tap is then ignored; coordinates are relative
                // to the surface view because the detector is fed that view's events.
                Objects.onNotNull(listenerOf(AbstractVideoPlayerView.this),
                        listener -> listener.onVideoClicked(e.getX(), e.getY()));
                // Returning true marks the tap as handled even when no listener is set.
                return true;
            }
        });

        // Giving the surface a fixed id lets it be found by id regardless of which
        // SurfaceViewHolder the subclass supplies.
        final View surfaceView = surfaceViewHolder.getView();
        surfaceView.setId(R.id.smaato_sdk_video_surface_holder_view_id);
        // Every touch on the surface is fed to the detector; when the SDK is disabled the lambda
        // returns false so the event falls through to other handlers.
        surfaceView.setOnTouchListener((v, event) -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$KG3BcpsjhfA8_4-geYEfcEWZZ9I(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return false;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$KG3BcpsjhfA8_4-geYEfcEWZZ9I(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
            boolean handled = dispatchTouchEvent(detector, v, event);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$KG3BcpsjhfA8_4-geYEfcEWZZ9I(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
            return handled;
        });

        // The container inside the inflated layout that the surface view is placed into.
        final FrameLayout mediaLayout = findViewById(R.id.smaato_sdk_video_player_surface_layout);
        // The surface starts out filling the media layout; setSurfaceSize can later shrink it and
        // center it.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The view is added only when getView returned one; the field below is assigned either
        // way.
        if (surfaceView != null) {
            mediaLayout.addView(surfaceView, layoutParams);
        }

        // Kept for resizeSurface, which reads the layout params this view received from being
        // added to mediaLayout.
        this.surfaceHolderView = surfaceView;
        this.progressBar = findViewById(R.id.smaato_sdk_video_video_progress);
        this.skipButton = findViewById(R.id.smaato_sdk_video_skip_button);
        // Skip clicks go through onSkipClicked, so they are ignored while the SDK is disabled or
        // no listener is set.
        this.skipButton.setOnClickListener(v -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$shbqU-uHtWToy-so3rA-jdlXBAQ(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$shbqU-uHtWToy-so3rA-jdlXBAQ(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
            onSkipClicked(v);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$shbqU-uHtWToy-so3rA-jdlXBAQ(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
        });
        this.muteButton = findViewById(R.id.smaato_sdk_video_mute_button);
        // Mute clicks go through onMuteClicked, which only reports the click; updating the icon is
        // left to whoever then calls setMuted.
        this.muteButton.setOnClickListener(v -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$bYezL4rjD_ubF1kfirT7aVcBFi0(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$bYezL4rjD_ubF1kfirT7aVcBFi0(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
            onMuteClicked(v);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$bYezL4rjD_ubF1kfirT7aVcBFi0(Lcom/smaato/sdk/video/vast/player/x;Landroid/view/View;)V");
        });
    }

    /**
     * Static accessor so the anonymous gesture listener can read the private listener field;
     * returns null when the SDK is disabled, whatever the field holds.
     */
    static PlayerListener listenerOf(AbstractVideoPlayerView view) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/x;)Lcom/smaato/sdk/video/vast/player/v;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/x;)Lcom/smaato/sdk/video/vast/player/v;");
        PlayerListener playerListener = view.listener;
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/x;)Lcom/smaato/sdk/video/vast/player/v;");
        return playerListener;
    }

    /**
     * Replaces the current listener, or clears it when passed null; later events go to the new
     * one.
     */
    final void setListener(@Nullable PlayerListener playerListener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/v;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/v;)V");
        // Requires the main thread, which is where the touch, click and layout callbacks that read
        // this field run.
        Threads.ensureMainThread();
        this.listener = playerListener;
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Lcom/smaato/sdk/video/vast/player/v;)V");
    }

    /**
     * Takes exactly the size the parent offers and reports it to the listener, so the player can
     * fit video to the space the view was given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->onMeasure(II)V");
        // With the SDK disabled the view still runs the normal measure pass but then claims a 0 by
        // 0 size, which hides it in layout.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->onMeasure(II)V");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as they are whatever the mode, so this view always reports the
        // parent's offered size, e.g. 1080 by 1920 for a full-screen parent.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Zero-sized passes, which can come from unspecified specs, are not reported; any pass
        // with positive sizes is, so the listener can see the same size many times.
        if (width > 0 && height > 0) {
            Objects.onNotNull(listener, listener -> {
                Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$jEt6bsGYpDpw-Jxctmj5cnCqbaE(Lcom/smaato/sdk/video/vast/player/x;IILcom/smaato/sdk/video/vast/player/v;)V");
                if (!DexBridge.isSDKEnabled("com.smaato")) {
                    return;
                }
                StartTimeStats lambdaStats = StartTimeStats.getInstance();
                lambdaStats.startMeasure("com.smaato",
                        "Lcom/smaato/sdk/video/vast/player/x;->lambda$jEt6bsGYpDpw-Jxctmj5cnCqbaE(Lcom/smaato/sdk/video/vast/player/x;IILcom/smaato/sdk/video/vast/player/v;)V");
                dispatchSize(width, height, listener);
                lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$jEt6bsGYpDpw-Jxctmj5cnCqbaE(Lcom/smaato/sdk/video/vast/player/x;IILcom/smaato/sdk/video/vast/player/v;)V");
            });
        }
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->onMeasure(II)V");
    }

    /**
     * Passes this view and its measured size to the listener; called only from onMeasure with both
     * sizes above zero.
     */
    private void dispatchSize(int width, int height, PlayerListener listener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(IILcom/smaato/sdk/video/vast/player/v;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(IILcom/smaato/sdk/video/vast/player/v;)V");
        listener.onPlayerViewSizeChanged(this, width, height);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(IILcom/smaato/sdk/video/vast/player/v;)V");
    }

    /**
     * Must return a holder whose getView supplies the surface view; the constructor registers its
     * size, update and destroyed listeners on it right away.
     */
    @NonNull
    protected abstract SurfaceViewHolder createSurfaceHolder(@NonNull Context context);

    /**
     * Asks for a new layout after a configuration change, such as rotation, so onMeasure runs
     * again and the listener gets the new size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->onConfigurationChanged(Landroid/content/res/Configuration;)V");

        // isInLayout exists only from API 18, so older devices always take the requestLayout path;
        // during a layout pass the request is skipped because one is already running.
        final boolean isInLayoutPass = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isInLayout();

        if (!isInLayoutPass) {
            requestLayout();
        }
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    /**
     * Updates only the mute icon, not any audio; the work is posted through Threads.runOnUi so
     * callers off the main thread can use it.
     */
    final void setMuted(boolean muted) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(Z)V");
        Threads.runOnUi(() -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$9maeSfXBqKeI9n4XzAXQri3YH3E(Lcom/smaato/sdk/video/vast/player/x;Z)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$9maeSfXBqKeI9n4XzAXQri3YH3E(Lcom/smaato/sdk/video/vast/player/x;Z)V");
            updateMuteIcon(muted);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$9maeSfXBqKeI9n4XzAXQri3YH3E(Lcom/smaato/sdk/video/vast/player/x;Z)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Z)V");
    }

    /**
     * Chooses the muted or unmuted drawable; called on the UI thread from setMuted.
     */
    private void updateMuteIcon(boolean muted) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b(Z)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->b(Z)V");
        muteButton.setImageResource(muted ? R.drawable.smaato_sdk_video_muted : R.drawable.smaato_sdk_video_unmuted);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b(Z)V");
    }

    /**
     * Feeds a touch to the gesture detector; with the SDK disabled it returns false so the touch
     * is not consumed.
     */
    private static boolean dispatchTouchEvent(GestureDetector detector, View v, MotionEvent event) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
        detector.onTouchEvent(event);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/GestureDetector;Landroid/view/View;Landroid/view/MotionEvent;)Z");
        // Reports every touch as consumed, whatever the detector did, so the surface keeps
        // receiving the rest of each gesture and the detector can recognise taps.
        return true;
    }

    /**
     * Runs the normal detach first, then tells the listener the view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->onDetachedFromWindow()V");
        super.onDetachedFromWindow();
        Objects.onNotNull(listener, PlayerListener::onPlayerViewDetached);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->onDetachedFromWindow()V");
    }

    /**
     * Resizes the video surface on the UI thread, for callers that are not on it.
     */
    final void setSurfaceSize(final int width, final int height) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(II)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(II)V");
        Threads.runOnUi(() -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$bo2gr9gNlcLNI43eGD_XrGXiuxA(Lcom/smaato/sdk/video/vast/player/x;II)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$bo2gr9gNlcLNI43eGD_XrGXiuxA(Lcom/smaato/sdk/video/vast/player/x;II)V");
            resizeSurface(width, height);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$bo2gr9gNlcLNI43eGD_XrGXiuxA(Lcom/smaato/sdk/video/vast/player/x;II)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(II)V");
    }

    /**
     * Sets an exact size and centers the surface in its parent, so a surface smaller than the
     * media layout sits in its middle with empty space around it.
     */
    private void resizeSurface(int width, int height) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b(II)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->b(II)V");
        // The cast holds because FrameLayout.addView converts the plain ViewGroup.LayoutParams
        // given in the constructor into FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceHolderView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Center gravity keeps the surface in the middle when it is smaller than the media layout
        // in either direction.
        layoutParams.gravity = Gravity.CENTER;
        // Setting the params again is what triggers a new layout with the new size.
        surfaceHolderView.setLayoutParams(layoutParams);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b(II)V");
    }

    /**
     * Forwards a skip tap to the listener; the clicked view is not used.
     */
    private void onSkipClicked(View v) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/View;)V");
        Objects.onNotNull(listener, PlayerListener::onSkipClicked);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/View;)V");
    }

    /**
     * Forwards a mute tap to the listener; the button's icon is not touched here.
     */
    private void onMuteClicked(View v) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/View;)V");
        Objects.onNotNull(listener, PlayerListener::onMuteClicked);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/View;)V");
    }

    /**
     * Hands a newly available surface to the listener; the surface size is not passed on.
     */
    private void onSurfaceAvailable(Surface surface, int width, int height) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;II)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;II)V");
        Objects.onNotNull(listener, listener -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$QKrWLqRi6smW8Aclu_RviZY2Y_0(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$QKrWLqRi6smW8Aclu_RviZY2Y_0(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
            dispatchSurfaceAvailable(surface, listener);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$QKrWLqRi6smW8Aclu_RviZY2Y_0(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;II)V");
    }

    /**
     * Passes only the surface to the listener; the listener is checked for null by the caller.
     */
    private static void dispatchSurfaceAvailable(Surface surface, PlayerListener listener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        listener.onSurfaceAvailable(surface);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
    }

    /**
     * Forwards a surface change to the listener, together with the new width and height.
     */
    private void onSurfaceChanged(Surface surface, int width, int height) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;II)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;II)V");
        Objects.onNotNull(listener, listener -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$kqEeDdwZejofpcAOw1KvKmYTyPU(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$kqEeDdwZejofpcAOw1KvKmYTyPU(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
            dispatchSurfaceSize(surface, width, height, listener);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$kqEeDdwZejofpcAOw1KvKmYTyPU(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b(Landroid/view/Surface;II)V");
    }

    /**
     * Passes the surface and its new size to the listener, which the caller has already
     * null-checked.
     */
    private static void dispatchSurfaceSize(Surface surface, int width, int height, PlayerListener listener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
        listener.onSurfaceChanged(surface, width, height);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;IILcom/smaato/sdk/video/vast/player/v;)V");
    }

    /**
     * Tells the listener the surface is going away, then releases the surface, whether or not a
     * listener is set.
     */
    private void onSurfaceDestroyed(Surface surface) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;)V");
        Objects.onNotNull(listener, listener -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$p1tlKc_C-eJYvGELk28bPlPlsKI(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$p1tlKc_C-eJYvGELk28bPlPlsKI(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
            dispatchSurfaceDestroyed(surface, listener);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$p1tlKc_C-eJYvGELk28bPlPlsKI(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        });
        // The release comes after the listener call, so the listener is notified while the surface
        // has not yet been released.
        surface.release();
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;)V");
    }

    private static void dispatchSurfaceDestroyed(Surface surface, PlayerListener listener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato",
                "Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
        listener.onSurfaceDestroyed();
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(Landroid/view/Surface;Lcom/smaato/sdk/video/vast/player/v;)V");
    }

    /**
     * Computes the countdown label on the calling thread and posts the widget update to the UI
     * thread.
     */
    final void updateProgress(final long playheadInMillis, final long durationInMillis) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(JJ)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(JJ)V");
        // Integer division truncates toward zero; for example a playhead of 4700 ms and duration
        // of 15000 ms give 4 and 15, so the label reads "11".
        final int playheadSeconds = (int) (playheadInMillis / 1000);
        final int durationSeconds = (int) (durationInMillis / 1000);
        // The label is the whole seconds left; once the playhead passes the duration it goes
        // negative, for example "-1".
        final String label = String.valueOf(durationSeconds - playheadSeconds);

        // The lambda captures the precomputed label together with the raw millisecond values for
        // the widget.
        Threads.runOnUi(() -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$tfXZexiocY2S3PwpNStgEwEdYlg(Lcom/smaato/sdk/video/vast/player/x;JJLjava/lang/String;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$tfXZexiocY2S3PwpNStgEwEdYlg(Lcom/smaato/sdk/video/vast/player/x;JJLjava/lang/String;)V");
            updateProgress(playheadInMillis, durationInMillis, label);
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$tfXZexiocY2S3PwpNStgEwEdYlg(Lcom/smaato/sdk/video/vast/player/x;JJLjava/lang/String;)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(JJ)V");
    }

    /**
     * Sets the widget from the raw millisecond values and shows the precomputed seconds label.
     */
    private void updateProgress(long playheadInMillis, long durationInMillis, String label) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a(JJLjava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a(JJLjava/lang/String;)V");
        // The widget gets milliseconds for the ring and the label text separately, so the ring
        // moves smoothly while the text changes once per second.
        progressBar.setProgress(playheadInMillis, durationInMillis, label);
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a(JJLjava/lang/String;)V");
    }

    /**
     * Shows the skip button from any thread by posting the fade-in to the UI thread.
     */
    final void showSkipButton() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->a()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->a()V");
        Threads.runOnUi(() -> {
            Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->lambda$i7dgIbZlCEcyMWeGXjLsSxYkVPE(Lcom/smaato/sdk/video/vast/player/x;)V");
            if (!DexBridge.isSDKEnabled("com.smaato")) {
                return;
            }
            StartTimeStats lambdaStats = StartTimeStats.getInstance();
            lambdaStats.startMeasure("com.smaato",
                    "Lcom/smaato/sdk/video/vast/player/x;->lambda$i7dgIbZlCEcyMWeGXjLsSxYkVPE(Lcom/smaato/sdk/video/vast/player/x;)V");
            fadeInSkipButton();
            lambdaStats.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->lambda$i7dgIbZlCEcyMWeGXjLsSxYkVPE(Lcom/smaato/sdk/video/vast/player/x;)V");
        });
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->a()V");
    }

    /**
     * Fades the skip button from fully transparent to opaque over 300 ms.
     */
    private void fadeInSkipButton() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/video/vast/player/x;->b()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.smaato", "Lcom/smaato/sdk/video/vast/player/x;->b()V");
        // Only a button that is not yet visible is faded in, so repeated calls do not restart the
        // animation or make the button flicker.
        if (skipButton.getVisibility() != VISIBLE) {
            // Alpha is set to zero before the button becomes visible so that it cannot flash fully
            // opaque before the animation begins.
            skipButton.setAlpha(0f);
            skipButton.setVisibility(VISIBLE);
            skipButton.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        }
        instance.stopMeasure("Lcom/smaato/sdk/video/vast/player/x;->b()V");
    }
}
