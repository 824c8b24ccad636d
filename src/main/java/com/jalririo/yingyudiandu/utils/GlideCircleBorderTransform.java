/*
 * Crops a Glide-loaded picture to a centred circle and can draw a coloured ring around it. Glide
 * calls transform to produce the output. The disk cache key, equals and hashCode are all built
 * from the same two settings, so pictures with different borders never share a cached result.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide: crops the picture to a circle with a ring of borderWidth px in borderColor.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    /**
     * Kept as a float so the radius maths below can use half a pixel; the int from the constructor
     * is widened.
     */
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The output is always a square the size of the source's shorter side, whatever outWidth
        // and outHeight ask for.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre the square crop
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // For a 300×200 source, size is 200 and the shader shifts by -50 in x and 0 in y, so the
        // middle 200 columns fill the square.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        // The picture stops at r - borderWidth, which leaves the outer band free for the ring.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so a radius of r - borderWidth/2 makes the ring run
            // from r - borderWidth out to r. For example, size 200 and border 4 give a picture out
            // to radius 96 and a ring from 96 to 100, flush with the edge.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Folds both settings into the key, so a change of width or colour makes Glide transform
        // and cache the picture again.
        messageDigest.update(("GlideCircleBorderTransform" + borderWidth + borderColor).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode use the same fields as the cache key, so Glide's memory cache treats
        // equal settings as one transformation.
        return o instanceof GlideCircleBorderTransform && ((GlideCircleBorderTransform) o).borderWidth == borderWidth
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ("GlideCircleBorderTransform" + borderWidth + borderColor).hashCode();
    }
}
