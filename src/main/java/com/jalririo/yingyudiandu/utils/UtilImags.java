package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * The app's own picture folders, and 图片压缩.
 */
public class UtilImags {

    /**
     * A folder for the app's working pictures, kept out of the gallery by a .nomedia file.
     */
    public static String SHOWFILEURL(Context context) throws IOException {
        File dir = new File(FileUtils.getUserPath(context, "Images/show"));
        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists() && !nomedia.createNewFile()) {
            throw new IOException("cannot write " + nomedia);
        }
        return dir.getPath();
    }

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
