/*
 * An ImageView that carries three caller-set values alongside its image: a question image string,
 * a gif string and an index. The constructors pass straight to AppCompatImageView, and none of
 * these values is read by the view itself, so they affect nothing it draws.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    //题目图片
    private String image;
    //gif图
    private String image_gif;
    //序号
    private int index;
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImage() {
        return image;
    }

    public String getImage_gif() {
        return image_gif;
    }

    public int getIndex() {
        return index;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_gif(String image_gif) {
        this.image_gif = image_gif;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
