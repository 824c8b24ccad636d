package com.jalririo.yingyudiandu.utils.constant;

import android.Manifest;

/**
 * Permission groups asked for at run time.
 */
public class Constant {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] SAVE_IMAGE = STORAGE;
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] STORAGE_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** Android 10 to 12: reading storage and the camera. */
    public static final String[] STORAGE_CAMERA_10 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** Android 13 and later: pictures and the camera. */
    public static final String[] STORAGE_CAMERA_14 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
}
