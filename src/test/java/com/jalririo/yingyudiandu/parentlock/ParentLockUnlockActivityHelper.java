/*
 * Calls the unlock screen's static setUserLock through reflection, so a test can store a
 * parent-lock password for a given proKind the same way the app does; the lookup needs the exact
 * six-parameter signature.
 */
package com.jalririo.yingyudiandu.parentlock;

import com.jalririo.yingyudiandu.base.BaseActivity;

/** Sets a lock password the app's way (ParentLockUnlockActivity.setUserLock is package-private). */
final class ParentLockUnlockActivityHelper {
    private ParentLockUnlockActivityHelper() {
    }

    static void setPassword(BaseActivity activity, String proKind, String password) {
        try {
            java.lang.reflect.Method set = com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity.class.getDeclaredMethod(
                    "setUserLock", BaseActivity.class, String.class, String.class, String.class, String.class, String.class);
            // Needed because setUserLock is not visible from this package.
            set.setAccessible(true);
            // The receiver is null because setUserLock is static.
            set.invoke(null, activity, proKind, "1", password, "", "ok");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
