/*
 * Reads photos and saves pictures to the gallery. getBitmapFromUri decodes a picked picture, and
 * rotateBitmapByDegree turns it by the angle getBitmapDegree reads from the file's EXIF data.
 * Pictures are saved in one of two ways: by file path plus a media-scanner broadcast, or by a
 * MediaStore insert. Both ways share the folder name, the file naming and the toast rule.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos: reading a picked or taken one with its EXIF rotation, and saving pictures to the gallery
 * (Pictures/<app name>).
 */
public class PhotoUtils {

    /**
     * The rotation (0, 90, 180, 270) that the file's EXIF orientation asks for; 0 when unknown.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as NORMAL and so gives 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations (flip, transpose, transverse) also fall here and give 0,
                // so no mirroring is ever undone.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // A missing or unreadable file counts as no rotation, so callers still show the
            // picture as it is.
            return 0;
        }
    }

    /**
     * The picture behind the uri, or null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Data that is not a picture decodes to null rather than throwing.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the same object for 0 or null; otherwise it returns a new, filtered bitmap. For
     * example, 90 degrees on 400×300 gives 300×400.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (degree == 0 || bm == null) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }


    /**
     * Up to API 28 (needs the storage permission): a PNG file in the public Pictures folder, made
     * known to the gallery. The toast comes after the last one of a series (isLast).
     */
    public static void saveImageToGallery1(Context context, Bitmap bitmap, boolean isLast, int index) {
        boolean saved = false;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appDir(context));
            // Goes on only if the folder already exists or could be made; otherwise saved stays
            // false and the failure toast shows.
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(dir, fileName(index));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 does not affect the output.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The scan request makes the gallery index the new file, which it would not
                // otherwise show.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (Exception e) {
            // Any throw, such as a refused storage write, counts as a failed save.
            saved = false;
        }
        toast(context, saved, isLast);
    }

    /**
     * From API 29: through MediaStore, no permission needed.
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap, boolean isLast, int index) {
        boolean saved = false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(index));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appDir(context));
            // insert gives null when no row can be made, which leaves saved false.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // A null stream counts as a failure instead of throwing.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            saved = false;
        }
        toast(context, saved, isLast);
    }

    private static String appDir(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The millisecond time plus the index keeps names apart, even for pictures of one series saved
     * in the same millisecond.
     */
    private static String fileName(int index) {
        return "image_" + System.currentTimeMillis() + "_" + index + ".png";
    }

    /**
     * Each failure shows a toast; success shows one only after the last picture of a series.
     */
    private static void toast(Context context, boolean saved, boolean isLast) {
        if (!saved) {
            ToastUtil.showShort(context, "保存失败！");
        } else if (isLast) {
            ToastUtil.showShort(context, "已保存到相册");
        }
    }
}
