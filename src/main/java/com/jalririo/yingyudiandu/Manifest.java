/*
 * Holds one permission name string, nested under a permission class.
 */
package com.jalririo.yingyudiandu;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.qudiandu.diandu.permission.JPUSH_MESSAGE";
    }
}
