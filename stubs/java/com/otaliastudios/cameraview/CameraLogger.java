/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview;

/** The library's log level (the stand-in logs nothing). */
public final class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_ERROR = 3;
    private static int level = LEVEL_ERROR;

    private CameraLogger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
