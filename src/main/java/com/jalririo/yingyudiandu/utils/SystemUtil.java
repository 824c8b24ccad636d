/*
 * Click throttling, app and device details, and a helper that disables text selection menus. The
 * two click checks share the same static state, so a click let through by one also starts the
 * 1-second wait for the other. The package lookups fall back to defaults when the package manager
 * fails.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalririo.yingyudiandu.base.MyApplication;

public class SystemUtil {

    /**
     * In milliseconds.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    /**
     * -1 matches no real list position, so the first positional click always passes.
     */
    private static int lastClickPosition = -1;

    /**
     * True when the click may go on: at least 1 s after the last one that went on.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Clicks at 0, 600 and 1000 ms pass, fail and pass: only a passing click moves
        // lastClickTime, so the 600 ms click does not push the wait back.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * As isFastClick, and a click on another list position may always go on.
     */
    public static boolean isFastClick(int position) {
        // A different position passes at once and restarts the timer; the same position falls
        // through to the 1-second check.
        if (position != lastClickPosition) {
            lastClickPosition = position;
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return isFastClick();
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "1.0" when the package lookup fails or no versionName is set.
        return info == null || info.versionName == null ? "1.0" : info.versionName;
    }

    public static int getAppCodeVersion() {
        PackageInfo info = getPackageInfo(MyApplication.getContext());
        return info == null ? 1 : info.versionCode;
    }

    /**
     * The install channel from the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getAppChannelVersion() {
        try {
            Context context = MyApplication.getContext();
            // Missing meta-data throws and gives ""; meta-data without this key gives null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (StringUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            // On Android 11 and later, another app must be visible to this one (declared in the
            // manifest's queries) or it reads as not installed.
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // The masked size bits count both large and xlarge screens as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * No copy, cut or paste menu on the field.
     */
    public static void disableCopyAndPaste(EditText editText) {
        // Turning off long-press and selection stops the usual ways of bringing up the menu.
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so the copy, cut and paste menu never
                // appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
