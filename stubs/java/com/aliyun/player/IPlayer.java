/* Stand-in for the Aliyun player SDK (com.aliyun.player), not served by Maven Central: the player states and the listener types this app registers on AliyunVodPlayerView. */
package com.aliyun.player;

public interface IPlayer {
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
