/*
 * Drives a VideoPlayerView set as an Activity's content under Robolectric, and checks what reaches
 * a PlayerListener and what the child views show. RecordingListener turns each callback into a
 * string in calls or a size in sizes, so a test can compare one list against the order it expects.
 * RecordingCanvas keeps the text and arc sweep that the progress bar draws. Work the view posts
 * runs only when a test idles the main looper. tearDown clears the disabled-SDK property so that
 * one test switching the SDK off does not carry into the next.
 */
package com.smaato.sdk.video.vast.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.video.R;
import com.smaato.sdk.video.vast.widget.CircularProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AbstractVideoPlayerViewTest {

    /**
     * JUnit makes a new test instance for each test, so calls and sizes start empty every time.
     */
    private final RecordingListener listener = new RecordingListener();
    private Activity activity;
    private VideoPlayerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoPlayerView(activity);
        activity.setContentView(view);
        // Runs the posted layout pass so the view and its children have real sizes before any test
        // looks at them.
        shadowOf(getMainLooper()).idle();
        // Set after that layout, so size reports from the first pass are not recorded.
        view.setListener(listener);
    }

    @After
    public void tearDown() {
        // The property is global to the JVM; without clearing it the SDK stays switched off for
        // later tests.
        System.clearProperty(DexBridge.DISABLED_SDKS_PROPERTY);
    }

    @Test
    public void buildsLayoutWithSurfaceFillingMediaLayout() {
        final FrameLayout mediaLayout = view.findViewById(R.id.smaato_sdk_video_player_surface_layout);
        final View surfaceView = mediaLayout.getChildAt(0);
        assertTrue(surfaceView instanceof TextureView);
        assertEquals(R.id.smaato_sdk_video_surface_holder_view_id, surfaceView.getId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surfaceView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surfaceView.getLayoutParams().height);
        // Holds only because setUp idled the looper, so both views have been laid out.
        assertEquals(view.getWidth(), surfaceView.getWidth());
        // The skip button starts hidden until showSkipButton is called, while the mute button is
        // shown from the start.
        assertEquals(View.GONE, skipButton().getVisibility());
        assertEquals(View.VISIBLE, muteButton().getVisibility());
    }

    @Test
    public void surfaceLifecycleReachesListenerAndReleasesSurface() {
        // The TextureView's listener is the holder, so calling it directly plays the host's part
        // in the surface lifecycle.
        final TextureView.SurfaceTextureListener host = surfaceView().getSurfaceTextureListener();
        final SurfaceTexture texture = new SurfaceTexture(0);
        host.onSurfaceTextureAvailable(texture, 640, 360);
        host.onSurfaceTextureSizeChanged(texture, 320, 180);
        host.onSurfaceTextureDestroyed(texture);

        // 'same' shows that the size change carries the Surface made on availability. 'valid=true'
        // shows the listener still holds a usable Surface when told of destruction, and the next
        // line shows it was released afterwards.
        assertEquals(Arrays.asList("available", "changed same 320x180", "destroyed valid=true"), listener.calls);
        assertFalse(listener.surface.isValid());
    }

    @Test
    public void tapOnVideoReportsPointAndIsConsumedWithoutListener() {
        // Both events are consumed and the tap point reaches the listener as floats, hence 100.0.
        assertTrue(tap(100, 120));
        assertEquals(Arrays.asList("clicked 100.0,120.0"), listener.calls);

        view.setListener(null);
        // With no listener the view still consumes the tap. The old listener hears nothing more,
        // so its list keeps one entry.
        assertTrue(tap(100, 120));
        assertEquals(1, listener.calls.size());
    }

    @Test
    public void skipButtonFadesInOnceAndReportsClicks() {
        view.showSkipButton();
        assertEquals(View.VISIBLE, skipButton().getVisibility());
        // The button appears at alpha 0 and fades in over 300 ms.
        assertEquals(0f, skipButton().getAlpha(), 0f);
        assertEquals(300, skipButton().animate().getDuration());

        // Advancing the looper clock by the length of the fade finishes the animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, skipButton().getAlpha(), 0f);
        // A second call while the button is fully shown leaves alpha at 1, so it does not restart
        // the fade.
        view.showSkipButton();
        assertEquals(1f, skipButton().getAlpha(), 0f);

        skipButton().performClick();
        assertEquals(Arrays.asList("skip"), listener.calls);
    }

    @Test
    public void muteButtonReportsClicksAndSetMutedShowsGivenIcon() {
        muteButton().performClick();
        assertEquals(Arrays.asList("mute"), listener.calls);

        view.setMuted(true);
        // iconColour samples the top-left pixel of the drawable's bitmap; each mute state gives
        // its own colour.
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), iconColour());
        view.setMuted(false);
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), iconColour());
    }

    @Test
    public void updateProgressFromBackgroundThreadDrawsArcFromMillisAndLabelInWholeSecondsCut() throws Exception {
        // Called off the main thread to show that updateProgress accepts that; the idle below runs
        // whatever it posted to the main looper before the bar is drawn.
        final Thread worker = new Thread(() -> view.updateProgress(4999, 15000));
        worker.start();
        worker.join();
        shadowOf(getMainLooper()).idle();

        final CircularProgressBar bar = view.findViewById(R.id.smaato_sdk_video_video_progress);
        final RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        // 11 matches cutting each value to whole seconds before subtracting: 15000 becomes 15 and
        // 4999 becomes 4. The arc, by contrast, uses the raw millis.
        assertEquals(Arrays.asList("11"), canvas.texts);
        // CircularProgressBar sweeps 360 * progress / duration degrees, here about 119.98.
        assertEquals(360f * 4999 / 15000, canvas.sweep, 0.001f);
    }

    @Test
    public void measureTakesParentSpecsAndReportsOnlyPositiveSizes() {
        listener.sizes.clear();
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        // EXACTLY 1080 and AT_MOST 1920 both give their full value, so the view takes all the room
        // offered.
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(1920, view.getMeasuredHeight());
        // The listener receives the view itself, not a child.
        assertSame(view, listener.sizedView);

        // A width of 0 from UNSPECIFIED, then a height of exactly 0, give no report, as the list
        // below confirms.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        assertEquals(Arrays.asList("1080x1920"), listener.sizes);
    }

    @Test
    public void setSurfaceSizeCentresSurfaceOfThatSize() {
        view.setSurfaceSize(200, 100);
        // The new size takes effect only after a layout pass, which idling runs.
        shadowOf(getMainLooper()).idle();

        final View surface = surfaceView();
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) surface.getLayoutParams()).gravity);
        assertEquals(200, surface.getWidth());
        assertEquals(100, surface.getHeight());
        // Centred by gravity, so left is half the leftover width; a 1080-wide view would put it at
        // 440.
        assertEquals((view.getWidth() - 200) / 2, surface.getLeft());
        assertEquals((view.getHeight() - 100) / 2, surface.getTop());
    }

    @Test
    public void configurationChangeRequestsLayoutAndDetachReportsAfterLeavingWindow() {
        assertFalse(view.isLayoutRequested());
        // A configuration change makes the view ask for a new layout.
        view.dispatchConfigurationChanged(new Configuration());
        assertTrue(view.isLayoutRequested());

        ((ViewGroup) view.getParent()).removeView(view);
        // The detached callback runs after the surface view has left the window, so the recorded
        // state is false.
        assertTrue(listener.calls.contains("detached surfaceAttached=false"));
    }

    @Test
    public void setListenerOnlyOnMainThreadAndNullRemovesIt() throws Exception {
        final AtomicReference<Throwable> thrown = new AtomicReference<>();
        final Thread worker = new Thread(() -> {
            try {
                view.setListener(new RecordingListener());
            } catch (Throwable throwable) {
                thrown.set(throwable);
            }
        });
        worker.start();
        worker.join();
        // setListener rejects calls made off the main thread with an IllegalStateException.
        assertTrue(thrown.get() instanceof IllegalStateException);

        // A null listener leaves clicks and measuring with no one to tell, so neither list gains
        // an entry.
        view.setListener(null);
        listener.sizes.clear();
        muteButton().performClick();
        skipButton().performClick();
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertTrue(listener.calls.isEmpty());
        assertTrue(listener.sizes.isEmpty());
    }

    @Test
    public void safeDkSwitchTimesCallsWhileOnAndSkipsEverythingWhileOff() {
        ShadowLog.clear();
        // While the SDK is on, setMuted logs an Execution line and then its timing under the
        // SafeDK tag.
        view.setMuted(true);
        assertTrue(loggedLine("Execution> Lcom/smaato/sdk/video/vast/player/x;->a(Z)V"));
        assertTrue(loggedLine("StartTimeStats: Lcom/smaato/sdk/video/vast/player/x;->a(Z)V took "));

        // Listing the package in the property switches it off at once, even for the view already
        // built.
        System.setProperty(DexBridge.DISABLED_SDKS_PROPERTY, "com.smaato");
        // Switched off, the existing view no longer consumes the tap.
        assertFalse(tap(100, 120));
        final int sizesBefore = listener.sizes.size();

        final VideoPlayerView switchedOff = new VideoPlayerView(activity);
        // A view built while the SDK is switched off adds no children.
        assertEquals(0, switchedOff.getChildCount());
        switchedOff.setListener(listener);
        switchedOff.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        // It measures as 0 by 0 whatever the parent offers, and sends the listener neither calls
        // nor sizes.
        assertEquals(0, switchedOff.getMeasuredWidth());
        assertEquals(0, switchedOff.getMeasuredHeight());
        assertTrue(listener.calls.isEmpty());
        assertEquals(sizesBefore, listener.sizes.size());
    }

    private boolean tap(final float x, final float y) {
        // The down and up come 50 ms apart at one point. The idle runs any click work posted to
        // the main looper, and the tap counts only if both events were consumed.
        final long now = SystemClock.uptimeMillis();
        final boolean down = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        final boolean up = view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        return down && up;
    }

    private static boolean loggedLine(final String text) {
        // Matches a substring of any message under the SafeDK tag, so a line with a timing suffix
        // still matches.
        return ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }

    private int iconColour() {
        return ((BitmapDrawable) muteButton().getDrawable()).getBitmap().getPixel(0, 0);
    }

    private TextureView surfaceView() {
        return view.findViewById(R.id.smaato_sdk_video_surface_holder_view_id);
    }

    private ImageButton skipButton() {
        return view.findViewById(R.id.smaato_sdk_video_skip_button);
    }

    private ImageButton muteButton() {
        return view.findViewById(R.id.smaato_sdk_video_mute_button);
    }

    /** Records the text and the arc sweep that the progress bar draws. */
    private static final class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        /**
         * NaN makes the sweep assertion fail when no arc was drawn.
         */
        float sweep = Float.NaN;

        RecordingCanvas() {
            // The bitmap only backs the canvas; text and arcs are captured instead of drawn.
            super(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(final String text, final float x, final float y, final Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawArc(final RectF oval, final float startAngle, final float sweepAngle,
                            final boolean useCenter, final Paint paint) {
            sweep = sweepAngle;
        }
    }

    /**
     * Not static, so onPlayerViewDetached can look up the test's surface view.
     */
    private final class RecordingListener implements PlayerListener {
        final List<String> calls = new ArrayList<>();
        final List<String> sizes = new ArrayList<>();
        Surface surface;
        AbstractVideoPlayerView sizedView;

        @Override
        public void onVideoClicked(final float x, final float y) {
            calls.add("clicked " + x + "," + y);
        }

        @Override
        public void onPlayerViewSizeChanged(final AbstractVideoPlayerView playerView, final int width, final int height) {
            sizedView = playerView;
            sizes.add(width + "x" + height);
        }

        @Override
        public void onSurfaceAvailable(final Surface surface) {
            this.surface = surface;
            calls.add("available");
        }

        @Override
        public void onSurfaceChanged(final Surface surface, final int width, final int height) {
            // Compares by identity against the Surface received in onSurfaceAvailable.
            calls.add("changed " + (surface == this.surface ? "same " : "other ") + width + "x" + height);
        }

        @Override
        public void onSurfaceDestroyed() {
            // Relies on onSurfaceAvailable having run first, since it reads the Surface stored
            // there.
            calls.add("destroyed valid=" + surface.isValid());
        }

        @Override
        public void onSkipClicked() {
            calls.add("skip");
        }

        @Override
        public void onMuteClicked() {
            calls.add("mute");
        }

        @Override
        public void onPlayerViewDetached() {
            // Records whether the surface view was still on the window when the callback ran.
            calls.add("detached surfaceAttached=" + surfaceView().isAttachedToWindow());
        }
    }
}
