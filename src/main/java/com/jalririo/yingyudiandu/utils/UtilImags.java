package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's own picture folders.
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
}
