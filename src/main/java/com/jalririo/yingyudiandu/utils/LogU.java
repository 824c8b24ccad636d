/*
 * Wraps android.util.Log behind one static switch that starts off, so every call prints nothing
 * until setEnableLog(true). onSuccess logs at error level under the fixed tag "onSuccess", with
 * the caller's tag prepended to the message.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Log;

/**
 * 类说明：日志打印类
 * <p>
 * Log打印分类以下几种：1.详细内容；2.消息；3.提示信息；4.请求成功返回；5.警告信息；6.错误信息打印
 */

public class LogU {

    /**
     * Static, so one setting applies to every caller in the process.
     */
    private static boolean enableLog = false;

    public static void Le(String tag, String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
    }

    public static void Ld(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void Li(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    public static void Lv(String tag, String msg) {
        if (enableLog) {
            Log.v(tag, msg);
        }
    }

    public static void Lw(String tag, String msg) {
        if (enableLog) {
            Log.w(tag, msg);
        }
    }

    public static final String ONSUCCESS = "onSuccess";

    public static void onSuccess(String tag, String msg) {
        if (enableLog) {
            Log.e(ONSUCCESS, tag + "——" + msg);
        }
    }

    public static void setEnableLog(boolean enableLog) {
        LogU.enableLog = enableLog;
    }
}
