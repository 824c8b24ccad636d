package com.jalririo.yingyudiandu.utils;

import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;

public class ActivityUtils {

    /**
     * The screen that opens a pushed link: the web screen.
     */
    public static Class<?> open2Activity(String url) {
        return X5Web2Activity.class;
    }
}
