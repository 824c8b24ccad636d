/* Plain stand-in for Umeng statistics (com.umeng.analytics/commonsdk/umcrash; the served AARs fail bytecode verification under Robolectric): nothing is counted or sent. */
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(String title, String message) {
    }

    public static void generateCustomLog(Throwable e, String type) {
    }
}
