/* Stand-in for the vachel picture editor (com.vachel.editor), not served by Maven Central: the editing view PictureEditActivity uses, which really clips and turns the bitmap and saves it to a file. */
package com.vachel.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vachel.editor.EditMode;
import com.vachel.editor.IEditSave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a bitmap fitted into the view. In EditMode.CLIP it shows a crop frame over the picture:
 * drag a corner to resize it, drag inside it to move it. doRotate turns the picture (and frame) a
 * quarter turn clockwise, doClip applies frame and turn, cancelClip drops them, resetClip puts them
 * back to the whole, upright picture. saveEdit writes the result as a JPEG file.
 */
public class PictureEditView extends View {
    private static final float MIN_FRAME = 32f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The picture with every applied edit. */
    private Bitmap picture;
    /** In CLIP mode: the picture turned by {@link #turn}; otherwise the picture itself. */
    private Bitmap shown;
    private int turn;
    /** Crop frame in the pixel space of {@link #shown}. */
    private final RectF frame = new RectF();
    private EditMode mode = EditMode.NONE;

    /** Maps {@link #shown} into the view, and back. */
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();

    private int dragCorner = -1;
    private boolean dragMove;
    private float lastX;
    private float lastY;

    public PictureEditView(Context context) {
        this(context, null);
    }

    public PictureEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadePaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(1.5f));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dp(4f));
        setBackgroundColor(Color.BLACK);
    }

    // ---------------------------------------------------------------- picture and mode

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        startClipSession();
        invalidate();
    }

    public EditMode getMode() {
        return mode;
    }

    /** CLIP starts a clip session on the present picture (upright, frame over all of it). */
    public void setMode(EditMode newMode) {
        if (newMode == null) {
            newMode = EditMode.NONE;
        }
        mode = newMode;
        startClipSession();
        invalidate();
    }

    /** Turns the picture and the frame a quarter turn clockwise (CLIP mode only). */
    public void doRotate() {
        if (mode != EditMode.CLIP || shown == null) {
            return;
        }
        float h = shown.getHeight();
        RectF turned = new RectF(h - frame.bottom, frame.left, h - frame.top, frame.right);
        turn = (turn + 90) % 360;
        shown = turned(picture, turn);
        frame.set(turned);
        invalidate();
    }

    /** Applies the turn and the frame to the picture and leaves CLIP mode. */
    public void doClip() {
        if (mode != EditMode.CLIP || shown == null) {
            return;
        }
        picture = cropped();
        mode = EditMode.NONE;
        startClipSession();
        invalidate();
    }

    /** Drops the turn and the frame and leaves CLIP mode. */
    public void cancelClip() {
        mode = EditMode.NONE;
        startClipSession();
        invalidate();
    }

    /** Back to the upright picture with the frame over all of it; stays in CLIP mode. */
    public void resetClip() {
        startClipSession();
        invalidate();
    }

    /**
     * Writes the picture (with the pending frame and turn when still in CLIP mode) as a JPEG into
     * the app's Pictures folder, off the main thread, and answers on the main thread.
     */
    public void saveEdit(IEditSave callback) {
        Bitmap result = picture == null ? null : (mode == EditMode.CLIP ? cropped() : picture);
        if (result == null) {
            if (callback != null) {
                callback.onSaveFailed();
            }
            return;
        }
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getContext().getCacheDir(), "edit");
        }
        File target = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        new Thread(() -> {
            boolean ok;
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                ok = result.compress(Bitmap.CompressFormat.JPEG, 92, out);
            } catch (IOException | RuntimeException e) {
                ok = false;
            }
            boolean saved = ok && target.length() > 0;
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (saved) {
                    callback.onSaveSuccess(Uri.fromFile(target));
                } else {
                    callback.onSaveFailed();
                }
            });
        }, "PictureEditSave").start();
    }

    // ---------------------------------------------------------------- inner workings

    private void startClipSession() {
        turn = 0;
        shown = picture;
        if (shown != null) {
            frame.set(0, 0, shown.getWidth(), shown.getHeight());
        } else {
            frame.setEmpty();
        }
    }

    private static Bitmap turned(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    private Bitmap cropped() {
        int left = clamp(Math.round(frame.left), 0, shown.getWidth() - 1);
        int top = clamp(Math.round(frame.top), 0, shown.getHeight() - 1);
        int right = clamp(Math.round(frame.right), left + 1, shown.getWidth());
        int bottom = clamp(Math.round(frame.bottom), top + 1, shown.getHeight());
        if (left == 0 && top == 0 && right == shown.getWidth() && bottom == shown.getHeight()) {
            return shown;
        }
        return Bitmap.createBitmap(shown, left, top, right - left, bottom - top);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private void updateMatrix() {
        toView.reset();
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float pad = mode == EditMode.CLIP ? dp(24) : 0;
        float availW = Math.max(1, getWidth() - 2 * pad);
        float availH = Math.max(1, getHeight() - 2 * pad);
        float scale = Math.min(availW / shown.getWidth(), availH / shown.getHeight());
        float dx = (getWidth() - shown.getWidth() * scale) / 2f;
        float dy = (getHeight() - shown.getHeight() * scale) / 2f;
        toView.setScale(scale, scale);
        toView.postTranslate(dx, dy);
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(shown, toView, bitmapPaint);
        if (mode != EditMode.CLIP) {
            return;
        }
        RectF pic = new RectF(0, 0, shown.getWidth(), shown.getHeight());
        RectF box = new RectF(frame);
        toView.mapRect(pic);
        toView.mapRect(box);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(pic, Path.Direction.CW);
        shade.addRect(box, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(box, framePaint);
        float arm = dp(16);
        float[][] corners = {{box.left, box.top, 1, 1}, {box.right, box.top, -1, 1},
                {box.left, box.bottom, 1, -1}, {box.right, box.bottom, -1, -1}};
        for (float[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * arm, c[1], cornerPaint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * arm, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != EditMode.CLIP || shown == null) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(event.getX(), event.getY());
                dragMove = dragCorner < 0 && frame.contains(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                return dragCorner >= 0 || dragMove;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    moveCorner(dragCorner, p[0], p[1]);
                } else if (dragMove) {
                    moveFrame(p[0] - lastX, p[1] - lastY);
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                dragMove = false;
                return true;
            default:
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none (tested in view pixels). */
    private int cornerAt(float x, float y) {
        RectF box = new RectF(frame);
        toView.mapRect(box);
        float reach = dp(24);
        float[][] corners = {{box.left, box.top}, {box.right, box.top}, {box.left, box.bottom}, {box.right, box.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float x, float y) {
        float w = shown.getWidth();
        float h = shown.getHeight();
        float min = Math.min(MIN_FRAME, Math.min(w, h));
        x = Math.max(0, Math.min(w, x));
        y = Math.max(0, Math.min(h, y));
        if (corner == 0 || corner == 2) {
            frame.left = Math.min(x, frame.right - min);
        } else {
            frame.right = Math.max(x, frame.left + min);
        }
        if (corner == 0 || corner == 1) {
            frame.top = Math.min(y, frame.bottom - min);
        } else {
            frame.bottom = Math.max(y, frame.top + min);
        }
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(shown.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(shown.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }
}
