/*
 * Wraps Glide image loads so that each helper starts its request only on the main thread and with
 * a non-null context, and swallows any exception by printing its stack trace. The overloads differ
 * in three ways: the source they load (String, Object, resource Integer or Uri), the options they
 * add (placeholder, size override, centerCrop, priority, RequestOptions or listener), and the
 * decode type, which is a drawable unless asBitmap is used. When called off the main thread or
 * with a null context, the helpers do nothing and give no signal. loadHeader uses one helper for a
 * round avatar, then loads a frame image into a second view.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.util.Util;
import com.jalririo.yingyudiandu.GlideApp;
import com.jalririo.yingyudiandu.R;

import java.io.File;

public class GlideTry  {

    /**
     * Loads a URL with Glide's defaults. An exception thrown while building or starting the
     * request is printed and dropped, so the caller cannot tell that the load failed.
     */
    public static void glideTry(Context context, String url, ImageView view) {
        try {
            // Glide's into on a view must be called from the main thread, so on any other thread
            // the request is skipped rather than attempted.
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes any model Glide can load, such as a File or Uri. A caller passing a String reaches the
     * String overload instead, because Java picks the more specific type.
     */
    public static void glideTry(Context context, Object updateIconSrc, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {

                    GlideApp.with(context).load(updateIconSrc).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resource id is shown as a placeholder until the URL finishes loading.
     */
    public static void glideTry(Context context,String url,int id, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).placeholder(id).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a drawable resource by id and decodes it at width by height pixels instead of the
     * view's measured size.
     */
    public static void glideAppTry(Context context,Integer id,int width,int height, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(id).override(width,height).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideTry(Context context,String url, RequestOptions requestOptions,ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).apply(requestOptions).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Uri at a square length by length size, and centerCrop then fills that square.
     * For example, a length of 200 gives a 200x200 crop of the image's centre, with the given
     * drawable shown meanwhile.
     */
    public static void glideAppTry(Context context,int length,Drawable mdefaultImage,ImageView view,Uri imageUri) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(imageUri).placeholder(mdefaultImage).override(length,length).centerCrop().into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Priority HIGH lets this request go ahead of normal-priority loads that are waiting in
     * Glide's queue.
     */
    public static void glideAppTry(Context context,int width,int height, ImageView view,Uri imageUri) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(imageUri).override(width,height).priority(Priority.HIGH).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener receives the success and failure callbacks before the view does. By Glide's
     * rule, a listener that returns true stops the view from being updated.
     */
    public static void glideDrawableTry(Context context,String url, RequestListener<Drawable> listener,ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).listener(listener).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the drawable to a CustomTarget instead of a view, so the caller decides where the
     * image goes.
     */
    public static void glideDrawableTry(Context context,String url, RequestListener<Drawable> listener,CustomTarget<Drawable> target) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).listener(listener).into(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener is set first and the options are applied after it, so a placeholder or
     * transform in requestOptions affects what the view shows.
     */
    public static void glideDrawableTry(Context context, String url, RequestListener<Drawable> requestListener, RequestOptions requestOptions, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).listener(requestListener).apply(requestOptions).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context, Object url, RequestListener<Drawable> requestListener, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).listener(requestListener).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context, Object url, RequestListener<Drawable> requestListener, RequestOptions requestOptions, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).load(url).listener(requestListener).apply(requestOptions).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * asBitmap makes Glide decode to a Bitmap, which is why the listener and target are typed
     * Bitmap here.
     */
    public static void glideBitmapTry(Context context,String url, RequestListener<Bitmap> requestListener, CustomTarget<Bitmap> target) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).asBitmap().load(url).listener(requestListener).into(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off both the memory cache and the disk cache, so every call fetches and decodes the
     * URL again rather than reusing an earlier result.
     */
    public static void glideBitmapSkipCacheTry(Context context,String url, RequestListener<Bitmap> requestListener, CustomTarget<Bitmap> target) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(requestListener).into(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideBitmapTry(Context context,String url, RequestOptions requestOptions, RequestListener<Bitmap> requestListener, ImageView view) {
        try {
            if (Util.isOnMainThread()) {
                if (context != null) {
                    GlideApp.with(context).asBitmap().load(url).listener(requestListener).apply(requestOptions).into(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the avatar with a circle crop. The same iv_me_header drawable is used as the
     * placeholder, as the error image, and as the fallback shown when headerURL is null.
     */
    public static void loadHeader(Context mContext, ImageView imageView, String headerURL, ImageView ivFrame, int curFramID) {
        GlideTry.glideTry(mContext, headerURL, RequestOptions.circleCropTransform()
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header)
                .placeholder(R.drawable.iv_me_header), imageView);
        // The saved frame file name is built from curFramID. For example, curFramID 3 gives
        // avatar_box_msg_3.png in the user's Images folder.
        String picturePath = FileUtils.getUserPath(mContext, "/Images/");
        File headerSaveFrame = new File(picturePath, "avatar_box_msg_" + curFramID+".png");
        // Looks up a drawable named pic_avatarframe plus the id at runtime, so 3 resolves to
        // pic_avatarframe3. Android returns 0 when no drawable has that name.
        int frame = mContext.getResources().getIdentifier("pic_avatarframe" + curFramID, "drawable", mContext.getApplicationInfo().packageName);
        // A downloaded frame file takes priority over the bundled one. The bundled drawable is
        // used only as the error image if that file fails to load.
        if (headerSaveFrame.exists()) {
            Glide.with(mContext)
                    .load(headerSaveFrame)
                    .apply(new RequestOptions().error(frame))
                    .into(ivFrame);
        } else {
            // Without a saved file, the bundled frame is decoded here on the calling thread and
            // the Bitmap is handed straight to Glide.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), frame);
            Glide.with(mContext)
                    .load(bitmap)
                    .into(ivFrame);
        }
        // The frame view is shown at once in both branches, before Glide has finished loading the
        // image.
        ivFrame.setVisibility(View.VISIBLE);
    }

}
