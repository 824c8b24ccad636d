/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview;

/** A camera failure and its reason. */
public class CameraException extends RuntimeException {
    public static final int REASON_PICTURE_FAILED = 4;

    public CameraException(Throwable cause, int reason) {
        super(cause);
    }
}
