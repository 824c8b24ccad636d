package com.jalririo.yingyudiandu.practise.span;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A text colour given as a colour resource.
 */
public class ColorSpan extends ForegroundColorSpan {

    public ColorSpan(Context context, @ColorRes int color) {
        super(ContextCompat.getColor(context, color));
    }
}
