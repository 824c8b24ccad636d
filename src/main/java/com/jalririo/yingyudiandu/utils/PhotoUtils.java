package com.jalririo.yingyudiandu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures to the gallery: saveImageToGallery1 as a file in Pictures (Android 9 and older),
 * saveImageToGallery2 through MediaStore (Android 10 and newer). The toast comes after the last one.
 */
public class PhotoUtils {

    public static boolean saveImageToGallery1(Context context, Bitmap bitmap, boolean isLast, int index) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yingyudiandu");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        boolean ok;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        done(context, ok, isLast);
        return ok;
    }

    public static boolean saveImageToGallery2(Context context, Bitmap bitmap, boolean isLast, int index) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "_" + index + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        boolean ok = false;
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    ok = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        done(context, ok, isLast);
        return ok;
    }

    private static void done(Context context, boolean ok, boolean isLast) {
        if (!ok) {
            ToastUtil.showShort(context.getApplicationContext(), "保存失败");
        } else if (isLast) {
            ToastUtil.showShort(context.getApplicationContext(), "已保存到相册");
        }
    }
}
