package com.jalririo.yingyudiandu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 保存图片到相册. last: the last of the pictures being saved (then the toast shows);
 * index: the picture's number in the file name.
 */
public class PhotoUtils {

    /**
     * Android 9 及以下: a file in Pictures/portal, then a media scan.
     */
    public static void saveImageToGallery1(Context context, Bitmap bitmap, boolean last, int index) {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portal");
            dir.mkdirs();
            File file = new File(dir, fileName(index));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (last) ToastUtil.showShort(context, "图片已保存到相册");
        } catch (Exception e) {
            ToastUtil.showShort(context, "保存失败");
        }
    }

    /**
     * Android 10 及以上: through MediaStore, no permission needed.
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap, boolean last, int index) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(index));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/portal");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            if (last) ToastUtil.showShort(context, "图片已保存到相册");
        } catch (Exception e) {
            ToastUtil.showShort(context, "保存失败");
        }
    }

    private static String fileName(int index) {
        return "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg";
    }
}
