/*
 * Each key must be spelled the same by the screen that writes it and the screen that reads it;
 * changing a value loses whatever is already stored under the old key.
 */
package com.jalririo.yingyudiandu.utils.constant;

/**
 * Pref keys (SharepUtils.setString_info) shared between screens.
 */
public class CacheConfig {
    public static final String HOME_USERINFO_REFRESH = "home_userinfo_refresh";
    public static final String HOME_M4_REFRESH = "home_m4_refresh";
    public static final String HOME_COURSE = "home_course";
}
