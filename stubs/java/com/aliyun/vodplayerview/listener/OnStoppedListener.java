/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: told when the player stops a video (new source or release). */
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
