/* Stand-in for CameraView (com.otaliastudios.cameraview): the served library needs a camera device and OpenGL, which the app's host here (Robolectric) lacks. */
package com.otaliastudios.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera view without a camera: a dark preview area. open() opens it when the CAMERA permission
 * is granted (the stand-in never asks for it itself); takePictureSnapshot()
 * hands the listeners a JPEG picture of the "preview" (a grey frame with a face outline, 480x640),
 * on the main thread. The lifecycle owner closes it on pause and on destroy.
 */
public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView label;
    private boolean opened;
    private boolean takingPicture;
    private boolean requestPermissions = true;
    private Facing facing = Facing.BACK;
    private Audio audio = Audio.ON;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(40, 40, 40));
        label = new TextView(context);
        label.setTextColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        });
    }

    public void setRequestPermissions(boolean requestPermissions) {
        // The flag is stored but never read: open() simply returns when CAMERA is not granted,
        // whereas the library asks for the permission itself when this is true.
        this.requestPermissions = requestPermissions;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setFacing(Facing facing) {
        // Only stored, and copied into the picture result; no other camera is opened, unlike the
        // library, which switches to the camera on that side.
        this.facing = facing;
    }

    public Facing getFacing() {
        return facing;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    public void open() {
        boolean granted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (opened || !granted) {
            return;
        }
        opened = true;
        showState();
        main.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onCameraOpened(new CameraOptions());
            }
        });
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        takingPicture = false;
        showState();
        for (CameraListener listener : listeners) {
            listener.onCameraClosed();
        }
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    /** Takes a picture of the preview; a closed camera reports an error instead. */
    public void takePictureSnapshot() {
        if (!opened) {
            for (CameraListener listener : listeners) {
                listener.onCameraError(new CameraException(new IllegalStateException("camera not open"), CameraException.REASON_PICTURE_FAILED));
            }
            return;
        }
        takingPicture = true;
        // The picture is always this drawn 480x640 frame, whatever the view size or facing; the
        // library captures it from the live preview.
        byte[] jpeg = frame();
        main.post(() -> {
            takingPicture = false;
            PictureResult result = new PictureResult(jpeg, 480, 640, facing);
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }

    private static byte[] frame() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 120, 120));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(230, 190, 160));
        canvas.drawOval(new RectF(140, 160, 340, 420), paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private void showState() {
        label.setText(opened ? "相机预览" : "相机未打开");
    }
}
