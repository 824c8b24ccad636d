/*
 * Draws a dark disc with a white ring that a linear animator grows clockwise from the top over
 * three seconds, redrawing on each frame, and calls the listener once the ring is full. start
 * restarts from zero. stop and detaching from the window drop the animator and its listener, so no
 * late callback arrives.
 */
package com.jalririo.yingyudiandu.utils.cuntomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round "skip" button of the boot image: a ring that fills in 3 s, then reports the end.
 * With setshowTime(true) it shows the seconds left under "跳过".
 */
public class RoundProgressBar extends View {
    /**
     * Fill time in ms, and also the source of the seconds shown.
     */
    private static final long DURATION = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Runs from 0 to 1: the share of the ring drawn.
     */
    private float progress;
    private boolean showTime;
    private OnProgressComplete onProgressComplete;

    public interface OnProgressComplete {
        void onComplete();
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressComplete(OnProgressComplete onProgressComplete) {
        this.onProgressComplete = onProgressComplete;
    }

    public void setshowTime(boolean showTime) {
        this.showTime = showTime;
        invalidate();
    }

    public void start() {
        // Cancels any run already going, so calling start again restarts from an empty ring
        // instead of running two animators.
        stop();
        animator = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
            // The last frame carries 1, so the listener fires at the end. The listener field is
            // read on each frame, so one set during the run is still called.
            if (progress >= 1 && onProgressComplete != null) {
                onProgressComplete.onComplete();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Listeners are removed before cancel, so the cancelled run can push no further frame
            // to progress or to the listener.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's width is a twelfth of the view's width, and the oval is inset by that much: a
        // 120 px view gets a 10 px ring on a 100 px circle.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        // -90 starts the arc at 12 o'clock; progress 0.25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4.5f);
        float y = getHeight() / 2f;
        if (showTime) {
            canvas.drawText("跳过", getWidth() / 2f, y, paint);
            // Seconds left, rounded up: at progress 0.5, 3000 × 0.5 / 1000 = 1.5, shown as "2s".
            // It reads 3s at the start and 0s when the ring is full.
            canvas.drawText((int) Math.ceil(DURATION * (1 - progress) / 1000) + "s", getWidth() / 2f, y + paint.getTextSize(), paint);
        } else {
            // When shown alone, the label is moved down a third of its size so it sits near the
            // middle.
            canvas.drawText("跳过", getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
