package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;

/**
 * Picture helpers.
 */
public class UtilImags {

    /**
     * A copy scaled down to at most 200 px on its longer side (a share thumbnail).
     */
    public static Bitmap compressScale(Bitmap image) {
        if (image == null) {
            return null;
        }
        float scale = Math.min(1f, 200f / Math.max(image.getWidth(), image.getHeight()));
        return Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), true);
    }
}
