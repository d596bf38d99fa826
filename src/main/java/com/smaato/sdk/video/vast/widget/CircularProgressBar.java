package com.smaato.sdk.video.vast.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows how much of the video has played as an arc around a circle, with a label in its centre.
 */
public class CircularProgressBar extends View {

    private static final float STROKE_DP = 3f;
    private static final float LABEL_SP = 14f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private long progressMillis;
    private long durationMillis;
    @NonNull
    private String label = "";

    public CircularProgressBar(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // White on a dark translucent disc keeps the label readable over any video frame.
        backgroundPaint.setColor(0x99000000);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels: 3dp is 9px at density 3.
        arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_DP,
                getResources().getDisplayMetrics()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // SP also follows the user's font scale: 14sp is 42px at density 3 and font scale 1.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LABEL_SP,
                getResources().getDisplayMetrics()));
    }

    /**
     * Keeps the played and total milliseconds and the label, and redraws.
     */
    public void setProgress(final long progressMillis, final long durationMillis, @NonNull final String label) {
        this.progressMillis = progressMillis;
        this.durationMillis = durationMillis;
        this.label = label;
        invalidate();
    }

    /**
     * Draws the played share of the circle clockwise from the top, then the label in the centre.
     */
    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // arc inside the view. A 9px stroke gives a 4.5px inset.
        final float inset = arcPaint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        if (durationMillis > 0) {
            // -90 degrees is the top. 4999 of 15000 ms sweeps 119.976 degrees. A zero duration
            // draws no arc, which avoids dividing by zero.
            canvas.drawArc(bounds, -90f, 360f * progressMillis / durationMillis, false, arcPaint);
        }
        // Ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the text's vertical middle at the view's centre.
        final float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        canvas.drawText(label, getWidth() / 2f, baseline, labelPaint);
    }
}
