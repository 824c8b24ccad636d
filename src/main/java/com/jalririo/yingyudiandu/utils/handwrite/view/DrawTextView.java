/*
 * Draws a square grid with a solid red border and dashed pink centre lines, with one word in dark
 * grey centred in it at three quarters of the view's height. setWord stores the text and asks for
 * a redraw, keeping null as an empty string.
 */
package com.jalririo.yingyudiandu.utils.handwrite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A character drawn in a 田字格 (a square with dashed middle lines), as the model of a word.
 */
public class DrawTextView extends View {
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";

    public DrawTextView(Context context) {
        this(context, null);
    }

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#F9513B"));
        gridPaint.setStrokeWidth(3);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.parseColor("#F9A59A"));
        dashPaint.setStrokeWidth(2);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWord(String word) {
        this.word = word == null ? "" : word;
        invalidate();
    }

    public String getWord() {
        return word;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides, so the height follows the width and the grid
        // stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Inset by 1 px so the 3 px border is not cut off at the view's edges.
        canvas.drawRect(1, 1, w - 1, h - 1, gridPaint);
        canvas.drawLine(w / 2, 0, w / 2, h, dashPaint);
        canvas.drawLine(0, h / 2, w, h / 2, dashPaint);
        textPaint.setTextSize(h * 0.75f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this puts the glyphs' vertical middle on the centre line: with an
        // ascent of -60 and a descent of 15, the baseline sits 22.5 px below h/2.
        canvas.drawText(word, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
