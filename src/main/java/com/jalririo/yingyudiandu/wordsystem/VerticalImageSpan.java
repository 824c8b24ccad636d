/*
 * getSize widens the line's metrics so a tall image fits evenly above and below the text, and draw
 * translates the canvas so the image sits midway between the line's top and bottom.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image span centred on the line's text instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        android.graphics.Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // the line grows to hold the image, centred on the text's middle
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int imageHeight = rect.height();
            // Example: ascent -20 and descent 5 give a font height of 25; a 45 px image raises
            // ascent by 10 to -30 and descent becomes 15, while an image shorter than the text
            // leaves both as the font's.
            fm.ascent = pfm.ascent - Math.max(0, (imageHeight - fontHeight) / 2);
            fm.descent = fm.ascent + Math.max(fontHeight, imageHeight);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right bound, so a left bound above 0 counts as space before
        // the image.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Subtracting the bounds' top keeps the image centred even when its bounds do not start at
        // 0.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2 - drawable.getBounds().top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
