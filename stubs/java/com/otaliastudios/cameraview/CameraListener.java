/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview;

/** Told when the camera opens, closes, fails or has taken a picture. */
public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
