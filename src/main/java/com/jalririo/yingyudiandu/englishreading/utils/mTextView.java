package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalririo.yingyudiandu.utils.StringUtils;

/**
 * A box on a read-along page. It keeps what the page adapter sets on it: its position (l, t), the
 * part's type, its audio and translation, its song id, and for video and game areas their ids.
 */
public class mTextView extends AppCompatTextView {
    private int l, t, type;
    private String img_url, audio_url, audio_fanyi, audio_Ab_id, video_id, game_url, game_img;
    private int kuang_color = Color.RED;

    public mTextView(Context context) {
        super(context);
    }

    public mTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A label of the given colour with rounded ends (radius in px) and a border of strokeWidth px
     * in strokeColor (none when empty). The colour is kept as the box colour.
     */
    public void setMyBackgroundDrawable(String color, int radius, int strokeWidth, String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        kuang_color = Color.parseColor(color);
        drawable.setColor(kuang_color);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0 && StringUtils.isNotEmpty(strokeColor)) {
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        setBackground(drawable);
    }

    public int getkuang_color() {
        return kuang_color;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_fanyi() {
        return audio_fanyi;
    }

    public void setAudio_fanyi(String audio_fanyi) {
        this.audio_fanyi = audio_fanyi;
    }

    public String getAudio_Ab_id() {
        return audio_Ab_id;
    }

    public void setAudio_Ab_id(String audio_Ab_id) {
        this.audio_Ab_id = audio_Ab_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getGame_img() {
        return game_img;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }
}
