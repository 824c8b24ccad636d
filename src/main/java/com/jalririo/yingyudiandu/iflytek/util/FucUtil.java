/*
 * Reads a whole asset file into a string in the given charset, copying it through a 4 KB buffer. A
 * read failure yields "" rather than an exception.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FucUtil {

    /**
     * The asset file's text; "" when it cannot be read.
     */
    public static String readFile(Context context, String name, String charset) {
        // try-with-resources closes the asset stream on both the normal return and the IOException
        // path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return "";
        }
    }
}
