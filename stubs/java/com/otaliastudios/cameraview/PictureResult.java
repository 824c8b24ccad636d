/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;

/** A picture taken: JPEG bytes, size and the camera facing. */
public class PictureResult {
    private final byte[] data;
    private final int width;
    private final int height;
    private final Facing facing;

    PictureResult(byte[] data, int width, int height, Facing facing) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.facing = facing;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Facing getFacing() {
        return facing;
    }
}
