package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * A small disk cache: one file per key under the app's cache dir ("ACache").
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, byte[] value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
            new File(dir, key).delete();
        }
    }

    /**
     * The bytes kept under key, or null.
     */
    public byte[] getAsBinary(String key) {
        File file = new File(dir, key);
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static class Utils {
        /**
         * The drawable as a bitmap (its own bitmap for a BitmapDrawable, else drawn at its size).
         */
        public static Bitmap drawable2Bitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
