/*
 * Draws an audio seek bar and turns touches into seconds: progress and cacheProgress hold clamped
 * seconds, onDraw maps them onto a track inset by half the time bubble's width at each end, and
 * onTouchEvent maps a touch x back to a second through the same geometry. While a drag runs, the
 * dragging flag makes progress() ignore the player's updates.
 */
package com.jalririo.yingyudiandu.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.utils.TimerUtil;

/**
 * An audio seek bar in whole seconds: the played part, the loaded (cached) part and a bubble with
 * the played time ("mm:ss") that the user drags. Colours are given as colour resources. The
 * listener hears the second where a drag ended.
 */
public class CustomSeekBar extends View {

    public interface onPlayProgressListener {
        void onProgressListener(int progress);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Bar heights are kept in pixels; the setters take dp and convert.
     */
    private float barHeight;
    private float cacheBarHeight;
    private int barColor = 0xFFDDDDDD;
    private int playColor = 0xFF2E9BF0;
    /**
     * Fully transparent by default, so the cached part stays invisible until
     * setCacheProgressBarColor is called.
     */
    private int cacheColor = 0x00000000;
    private int textBgColor = 0xFF2E9BF0;
    /**
     * With max at 0 nothing played or cached is drawn and touches are ignored.
     */
    private int max = 0;
    private int progress = 0;
    private int cacheProgress = 0;
    private boolean dragging;
    private onPlayProgressListener listener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = cacheBarHeight = dp(2);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgressBarHeight(float dp) {
        barHeight = dp(dp);
        invalidate();
    }

    public void setCacheProgressBarHeight(float dp) {
        cacheBarHeight = dp(dp);
        invalidate();
    }

    public void setProgressBarColor(int colorRes) {
        barColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setplayBarColor(int colorRes) {
        playColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCacheProgressBarColor(int colorRes) {
        cacheColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTextBgColor(int colorRes) {
        textBgColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTextColor(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** In sp. */
    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // The view's height depends on the text size, so a new size asks for a new layout.
        requestLayout();
    }

    public void setProgressListener(onPlayProgressListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    public int getMaxProgress() {
        return max;
    }

    /** The played second; ignored while the user drags. */
    public void progress(int progress) {
        if (!dragging) {
            this.progress = clamp(progress);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void cacheProgress(int cacheProgress) {
        this.cacheProgress = clamp(cacheProgress);
        invalidate();
    }

    /**
     * Keeps seconds within 0..max; with max 0 every value becomes 0.
     */
    private int clamp(int value) {
        return Math.max(0, Math.min(value, max));
    }

    private float bubbleWidth() {
        // Sized for five characters such as "00:00" plus 12 dp, whatever the played time's text
        // is.
        return textPaint.measureText("00:00") + dp(12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is the text's line height plus 8 dp; resolveSize keeps it within the parent's
        // limit.
        int height = (int) (fm.descent - fm.ascent + dp(8));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bubble = bubbleWidth();
        // Example: width 300 px, no padding and a 60 px bubble give left 30, right 270, length
        // 240; with max 200 and progress 50, played is 60, so the bubble centres at x 90 and stays
        // inside the view at 0 and at max.
        float left = getPaddingLeft() + bubble / 2;
        float right = getWidth() - getPaddingRight() - bubble / 2;
        float cy = getHeight() / 2f;
        float length = Math.max(0, right - left);
        float played = max == 0 ? 0 : length * progress / max;
        float cached = max == 0 ? 0 : length * cacheProgress / max;
        // Drawn in the order base bar, cached part, played part, bubble, so each covers the one
        // before.
        barPaint.setColor(barColor);
        rect.set(left, cy - barHeight / 2, right, cy + barHeight / 2);
        canvas.drawRect(rect, barPaint);
        barPaint.setColor(cacheColor);
        rect.set(left, cy - cacheBarHeight / 2, left + cached, cy + cacheBarHeight / 2);
        canvas.drawRect(rect, barPaint);
        barPaint.setColor(playColor);
        rect.set(left, cy - barHeight / 2, left + played, cy + barHeight / 2);
        canvas.drawRect(rect, barPaint);
        // the bubble with the played time
        barPaint.setColor(textBgColor);
        rect.set(left + played - bubble / 2, 0, left + played + bubble / 2, getHeight());
        // The bubble spans the full view height, and a corner radius of half that height rounds
        // its ends.
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(TimerUtil.convertSecToTimeString(progress), left + played, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches go to other views while the bar is disabled or has no
        // length in seconds.
        if (!isEnabled() || max == 0) {
            return false;
        }
        float bubble = bubbleWidth();
        float left = getPaddingLeft() + bubble / 2;
        // At least 1 px, so a view narrower than the bubble does not divide by zero.
        float length = Math.max(1, getWidth() - getPaddingRight() - bubble / 2 - left);
        // Same example: a touch at x 150 gives (150 - 30) / 240 * 200 = 100 seconds; touches left
        // of the track clamp to 0 and right of it to max.
        int second = clamp(Math.round((event.getX() - left) / length * max));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sets the flag that makes progress() ignore the player, and keeps the parent from
                // taking the gesture over as a scroll.
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                progress = second;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                progress = second;
                invalidate();
                // Only the release reports a second, so the player seeks once per drag.
                if (listener != null) {
                    listener.onProgressListener(second);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the last dragged second on screen but reports nothing.
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
