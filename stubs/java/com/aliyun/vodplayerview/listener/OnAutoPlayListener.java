/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: told when auto play starts a prepared video. */
package com.aliyun.vodplayerview.listener;

public interface OnAutoPlayListener {
    void onAutoPlayStarted();
}
