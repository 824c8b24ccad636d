package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * The user's folder sub (e.g. "/Images/") under the app's external files, made when missing;
     * the path ends with "/".
     */
    public static String getUserPath(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getPath();
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * The OSS object key: the prefix, a folder for the day and the name,
     * e.g. "storage/user_use_log/20240101/a.json".
     */
    public static String getOssPath(String prefix, String name) {
        return prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/" + name;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder's files and sub-folders, then the folder.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
