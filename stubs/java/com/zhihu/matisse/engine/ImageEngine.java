/* Stand-in for the zhihu Matisse picker (com.zhihu.matisse), not served by Maven Central: the image loader the picker draws its pictures with (the app gives a Glide one). */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** A still, square thumbnail of resize x resize pixels. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** A still thumbnail of a GIF, resize x resize pixels. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** The picture at up to resizeX x resizeY pixels. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** A GIF at up to resizeX x resizeY pixels, animated when supportAnimatedGif() is true. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
