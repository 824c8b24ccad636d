/*
 * Draws a label as a filled grey rounded box with centred white text inside a TextView line.
 * getSize reserves the caller's fixed textWidth and grows the line by 8 pixels above and below.
 * draw then fills the box from the line font's top to bottom and centres the label in it.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;

public class LabelSpan extends ReplacementSpan {
    private final Context context;
    private final Paint mPaint;
    private final int radius;
    private final String mText;
    private final int textWidth;

    public LabelSpan(Context context, Paint paint, int textWidth, String label, int radius) {
        this.context = context;
        mPaint = paint;
        mText = label;
        this.radius = radius;
        this.textWidth = textWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Adding 8 px on each side makes any line holding this span 16 px taller than the
            // plain font height.
            fontMetricsInt.ascent = fm.ascent - 8;
            fontMetricsInt.descent = fm.descent + 8;

            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {

        float y1 = (i3 + paint.getFontMetrics().top);
        float y2 = (i3 + paint.getFontMetrics().bottom);

        Paint _paint = new Paint();
        _paint.setColor(ContextCompat.getColor(context,R.color.hui_a7b0bf)); // 设置背景颜色
        _paint.setStyle(Paint.Style.FILL); // 设置填满
        _paint.setAntiAlias(true);
        RectF rect = new RectF(v, y1, v + textWidth, y2);
        canvas.drawRoundRect(rect, radius, radius, _paint);

        //修改span中文字大小
        mPaint.setTextSize(paint.getTextSize() / 4 * 3);
        //修改span中文字颜色
        mPaint.setColor(ContextCompat.getColor(context,R.color.white));
        //修改span中文字位置，居中显示
        mPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // This is the baseline that centres the label's top-to-bottom extent on the box: with a
        // box from 100 to 160, top -30 and bottom 8, it is (160 - 8 + 100 + 30) / 2 = 141, so the
        // text spans 111..149 around the centre 130.
        float offset = (rect.bottom -fm.bottom+rect.top- fm.top)/2;

        //绘制span中文字
        canvas.drawText(mText, v + textWidth / 2f, offset, mPaint);
    }
}
