/*
 * An ImageSpan that sizes its drawable on each getDrawable call and places it vertically by Align.
 * getSize enlarges the line's font metrics so the layout reserves room for the image, and draw
 * positions it with the matching arithmetic. Both read the bounds set in getDrawable, so a later
 * setDrawableSize call takes effect on the next measure and draw.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * A picture in the text, centred on the line (or on its baseline / bottom). setDrawableSize gives
 * it a fixed size; 0, 0 keeps the drawable's own size.
 */
public class CenterImageSpan extends ImageSpan {

    public enum Align {
        BOTTOM, BASELINE, CENTER
    }

    /**
     * CENTER unless changed; BOTTOM and BASELINE share one branch in getSize and differ only in
     * draw.
     */
    private Align align = Align.CENTER;
    private int width;
    private int height;

    public CenterImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void setDrawableSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // Both sizes must be positive to apply; a 0 or a negative in either falls back to the
        // intrinsic size, so setDrawableSize(48, 0) is ignored.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int drawableHeight = getDrawable().getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            if (align == Align.CENTER) {
                // the line grows around the text's middle so that a tall picture is centred on it
                int middle = (font.descent + font.ascent) / 2;
                fm.ascent = Math.min(font.ascent, middle - drawableHeight / 2);
                // Height minus half of it, not height / 2, keeps odd heights whole: for height 25
                // and middle -10 the image needs -22 to +3, a span of 25.
                fm.descent = Math.max(font.descent, middle + drawableHeight - drawableHeight / 2);
            } else {
                // The other aligns only raise the ascent so the whole image fits above the
                // baseline; the descent stays the font's.
                fm.ascent = Math.min(font.ascent, -drawableHeight);
                fm.descent = font.descent;
            }
            // top and bottom copy the new ascent and descent so line spacing uses the enlarged
            // extents too.
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's advance is the right bound, which equals the width because getDrawable always
        // starts the bounds at 0.
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        int drawableHeight = drawable.getBounds().height();
        int transY;
        if (align == Align.CENTER) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // Same middle as in getSize, taken from baseline y, so the drawn image matches the
            // space reserved for it.
            transY = y + (font.descent + font.ascent) / 2 - drawableHeight / 2;
        } else if (align == Align.BASELINE) {
            transY = y - drawableHeight;
        } else {
            // BOTTOM aligns to the line's bottom edge, which lies below the baseline by the line's
            // descent.
            transY = bottom - drawableHeight;
        }
        // save and restore undo the translate, so what the canvas draws after the span is not
        // shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
