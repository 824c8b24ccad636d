/*
 * Embeds a View inside text. getSize measures and lays out the view at its natural size, reserves
 * its width and grows the line to its height. draw relies on that layout to paint the view centred
 * vertically in the line, so getSize must run first.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

public class MarkerViewSpan extends ReplacementSpan {

    protected View view;

    public MarkerViewSpan(View view) {
        this.view = view;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 先测量view宽高
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        int viewHeight = view.getMeasuredHeight();

        // 获取文字的测量
        Paint.FontMetricsInt fm1 = paint.getFontMetricsInt();
        int fontHeight = fm1.descent - fm1.ascent;

        // 必须设置，否则TextView高度为默认的高度
        if (fm != null) {
            // The extra height is split evenly: font ascent -30 and descent 10 with a 60-px view
            // give ascent -40 and descent 20.
            fm.ascent = fm1.ascent - (int) ((viewHeight - fontHeight) / 2f);
            fm.descent = fm.ascent + viewHeight;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return view.getRight();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 让view在当前行内垂直居中
        int transY = bottom - view.getBottom() - ((bottom - top) / 2 - (view.getBottom() - view.getTop()) / 2);
        canvas.save();
        canvas.translate(x, transY);
        this.view.draw(canvas);
        canvas.restore();
    }

    public View getView() {
        return view;
    }

}
