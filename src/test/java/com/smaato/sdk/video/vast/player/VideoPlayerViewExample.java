/*
 * Runs the player view end to end the way an app would, and prints each listener call and the
 * resulting view state to standard output. The listener is set before setContentView, so the first
 * layout's size report is printed too. The host's surface callbacks, a tap, both buttons and the
 * view's setters follow. One looper advance then finishes the posted work and the skip fade. The
 * texture is destroyed before the view is removed, so the surface and detach callbacks close the
 * run.
 */
package com.smaato.sdk.video.vast.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.smaato.sdk.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The library as a caller uses it: the player view in an Activity, with Robolectric as the host
 * that makes the surface and delivers taps. Run with: mvn -q test -Dtest=VideoPlayerViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewExample {

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VideoPlayerView view = new VideoPlayerView(activity);
        // Every callback only prints, so the output lists events in the order the view reported
        // them.
        view.setListener(new PlayerListener() {
            @Override
            public void onVideoClicked(final float x, final float y) {
                System.out.println("listener: video clicked at " + x + ", " + y);
            }

            @Override
            public void onPlayerViewSizeChanged(final AbstractVideoPlayerView playerView, final int width, final int height) {
                System.out.println("listener: player view is " + width + " x " + height);
            }

            @Override
            public void onSurfaceAvailable(final Surface surface) {
                System.out.println("listener: surface available");
            }

            @Override
            public void onSurfaceChanged(final Surface surface, final int width, final int height) {
                System.out.println("listener: surface changed to " + width + " x " + height);
            }

            @Override
            public void onSurfaceDestroyed() {
                System.out.println("listener: surface destroyed");
            }

            @Override
            public void onSkipClicked() {
                System.out.println("listener: skip clicked");
            }

            @Override
            public void onMuteClicked() {
                System.out.println("listener: mute clicked");
            }

            @Override
            public void onPlayerViewDetached() {
                System.out.println("listener: player view detached");
            }
        });
        activity.setContentView(view);
        // Runs the layout pass, which measures the view and reports its size.
        shadowOf(getMainLooper()).idle();

        // The host's part: the TextureView's surface becomes available, then changes size.
        final TextureView textureView = view.findViewById(R.id.smaato_sdk_video_surface_holder_view_id);
        final SurfaceTexture texture = new SurfaceTexture(0);
        // 1280 by 720 arrives as the available size, and 640 by 360 as the changed size.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        textureView.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 640, 360);

        final long now = SystemClock.uptimeMillis();
        // A down and an up at 150, 200 make a tap, which the listener prints as clicked at 150.0,
        // 200.0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 200, 0));

        final ImageButton skipButton = view.findViewById(R.id.smaato_sdk_video_skip_button);
        final ImageButton muteButton = view.findViewById(R.id.smaato_sdk_video_mute_button);
        skipButton.performClick();
        muteButton.performClick();

        // Same numbers as the test, so the label drawn below reads 11.
        view.updateProgress(4999, 15000);
        view.showSkipButton();
        view.setMuted(true);
        // The surface becomes 240 by 135, centred in the view.
        view.setSurfaceSize(240, 135);
        // 300 ms covers the skip button's fade, so the printed alpha is 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        final StringBuilder label = new StringBuilder();
        // The anonymous Canvas keeps only drawn text, which here is the progress label.
        view.findViewById(R.id.smaato_sdk_video_video_progress).draw(new Canvas(
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(final String text, final float x, final float y, final Paint paint) {
                label.append(text);
            }
        });
        System.out.println("shows: progress label " + label);
        System.out.println("shows: skip button " + (skipButton.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", alpha " + skipButton.getAlpha());
        System.out.println("shows: mute icon colour #" + Integer.toHexString(
                ((BitmapDrawable) muteButton.getDrawable()).getBitmap().getPixel(0, 0)) + " (red: muted)");
        System.out.println("shows: surface " + textureView.getWidth() + " x " + textureView.getHeight()
                + " at " + textureView.getLeft() + ", " + textureView.getTop());

        // Destroying the texture first lets the listener hear that the surface has ended before
        // the view leaves the window and reports its detach.
        textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
