package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;

/**
 * 图片压缩
 */
public class UtilImags {

    /**
     * 按比例压缩: scales the bitmap down so that its longer side is at most 150 px (a share thumb).
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        if (bitmap == null) return null;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= 150) return bitmap;
        float scale = 150f / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
