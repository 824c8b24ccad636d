/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: saving a bitmap to a file. */
package com.aliyun.vodplayerview.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Writes the bitmap as a JPEG to pathPrefix + the current time + ".jpg" (making the folders)
     * and returns that path, or null when it can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, String pathPrefix) {
        if (bitmap == null || pathPrefix == null) {
            return null;
        }
        File file = new File(pathPrefix + System.currentTimeMillis() + ".jpg");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }
}
