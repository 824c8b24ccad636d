/*
 * Draws an underline under the character range from start to end, one text line at a time, 14 px
 * below each baseline with a 3-px stroke in the given colour. Lines outside the range are skipped.
 * On other lines the code can add a centring gap plus 2 dp, then measures the text before and
 * inside the range to place the line.
 */
package com.jalririo.yingyudiandu.speech.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.youjingjiaoyu.upload.utils.AppUtils;

public class CustomUnderlineSpan implements LineBackgroundSpan {
    Paint linePaint= new Paint();
    boolean isCenter;
    int color;
    int start;

    public CustomUnderlineSpan(int color, int start, int end, boolean isCenter) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.isCenter = isCenter;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    int end;

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNum) {
        //判断如果标注段落在当前行之后，或者是标注段落在本行之前，不进行绘制
        if (this.end < start)
            return;
        if (this.start > end)
            return;
        float startX = 0;
        if (isCenter) {
            startX = (right - left - paint.measureText(text.subSequence(start, end).toString())) / 2;
            startX += AppUtils.dp2px(2);
        }
        //计算每一行的起始X坐标
        if (this.start > start) { //标注段落之前行的长度
            CharSequence substring = text.subSequence(start, this.start);
            startX += paint.measureText(substring.toString());
        }
        float startLineX = startX;

        float startLineY = baseline + 14.0F;
        //计算每一行的结束X坐标
        float endLineX = paint.measureText(text.subSequence(Math.max(start, this.start), Math.min(end, this.end)).toString()) + startX;
        float endLineY = baseline + 14.0F;
        canvas.drawLine(startLineX, startLineY, endLineX, endLineY, linePaint);

    }


}
