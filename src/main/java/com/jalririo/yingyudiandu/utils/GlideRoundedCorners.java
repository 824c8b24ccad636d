/*
 * Rounds either all four corners or just the top two of a Glide-loaded picture, keeping its full
 * size. An eight-value radius array picks the corners, and the picture is drawn through a
 * rounded-rectangle path. The cache key, equals and hashCode all combine the radius and the corner
 * type.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: rounds the chosen corners of a picture by radius px.
 */
public class GlideRoundedCorners extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP_LEFT_TOP_RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundedCorners(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // The output keeps the source's width and height, so only the corners change.
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Lets the pixels outside the rounded path stay transparent rather than opaque.
        out.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new android.graphics.BitmapShader(toTransform, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
        // For radius 12, ALL gives eight 12s; TOP_LEFT_TOP_RIGHT gives {12,12,12,12,0,0,0,0}, so
        // the bottom corners stay square.
        float r = radius;
        // top-left, top-right, bottom-right, bottom-left (x and y each)
        float[] radii = cornerType == CornerType.ALL ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        // Only the pixels inside the path are painted. Because the output is the same size as the
        // source, the shader maps the source one to one.
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        // The enum takes part by identity here and by its name in the key strings, for example
        // "…GlideRoundedCorners12ALL".
        return o instanceof GlideRoundedCorners && ((GlideRoundedCorners) o).radius == radius && ((GlideRoundedCorners) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (GlideRoundedCorners.class.getName() + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((GlideRoundedCorners.class.getName() + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
