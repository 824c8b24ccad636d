package com.jalririo.yingyudiandu.englishreading.utils;

/**
 * Told by MediaPlay how a list of sounds goes: stage 1 a sound starts, 2 it ended, 3 the whole
 * list ended (currentIndex the sound's index, audioListSize the list's length).
 */
public interface MediaPlayCallBack {
    void mediaPlayCallBack(int currentIndex, int stage, int audioListSize);
}
