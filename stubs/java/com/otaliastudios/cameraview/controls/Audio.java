/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview.controls;

public enum Audio {
    OFF, ON, MONO, STEREO
}
