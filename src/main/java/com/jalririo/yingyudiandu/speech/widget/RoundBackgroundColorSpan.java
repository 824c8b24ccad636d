/*
 * Replaces a span of text with that text centred inside an outlined rounded square whose side
 * equals the font height. getSize measures the text into mSize and reports the width, and draw
 * reads mSize back. So draw relies on getSize having been called first on the same instance, and
 * each getSize call overwrites mSize.
 */
package com.jalririo.yingyudiandu.speech.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private int mSize;
    private final int mRadius;


    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = radius;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // mSize is the text width, and draw uses it for centring. The returned width is the font
        // height plus 8 px instead. With ascent -30 and descent 8, that gives 46.
        mSize = (int) paint.measureText(text, start, end);
        //适当增加距离
        return (int) (paint.descent() - paint.ascent()) + 8;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float mStrokeWidth = paint.getStrokeWidth();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        //设置线条的宽度
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        //背景矩形的宽度
        float mWidth = paint.descent() - paint.ascent();
        // The box starts 2 px right of x and spans the font's ascent to descent. With ascent -30
        // and descent 8, it runs from y-30 to y+8 and is 38 px wide.
        RectF rectF = new RectF(x + 2, y + paint.ascent(), x + 2+ mWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(mStrokeWidth);
        // With the 38-px box and 20 px of measured text, baseX is x + 2 + 9, which centres the
        // text horizontally.
        float baseX = x + 2 + (mWidth  - mSize) / 2;
        canvas.drawText(text, start, end, baseX, y, paint);
        // The caller's colour is put back last; its stroke width was restored before the text was
        // drawn.
        paint.setColor(color);
    }
}
