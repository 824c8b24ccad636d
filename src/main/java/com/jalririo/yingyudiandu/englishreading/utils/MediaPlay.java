package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Plays raw sounds one after the other (e.g. the blank sound between paragraphs) and reports each
 * step to the callback. A sound that can't be played counts as ended.
 */
public class MediaPlay {
    private static MediaPlayer player;

    public static void startMediaPlayList(Context context, MediaPlayCallBack callBack, ArrayList<Integer> rawIds, int start) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (start >= rawIds.size()) {
            callBack.mediaPlayCallBack(start, 3, rawIds.size());
            return;
        }
        player = MediaPlayer.create(context, rawIds.get(start));
        if (player == null) {
            callBack.mediaPlayCallBack(start, 2, rawIds.size());
            startMediaPlayList(context, callBack, rawIds, start + 1);
            return;
        }
        player.setOnCompletionListener(mp -> {
            callBack.mediaPlayCallBack(start, 2, rawIds.size());
            startMediaPlayList(context, callBack, rawIds, start + 1);
        });
        callBack.mediaPlayCallBack(start, 1, rawIds.size());
        player.start();
    }
}
