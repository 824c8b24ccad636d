package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * Empties every SharedPreferences file of the app (through the prefs API, so that open
     * instances see it too).
     */
    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] files = dir.list();
        if (files == null) {
            return;
        }
        for (String name : files) {
            if (name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }
}
