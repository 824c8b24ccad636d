/* Stand-in for StarrySky (com.lzx.starrysky), not served by Maven Central: the listener that StarrySky.with().addPlayerEventListener takes (the app passes lambdas). */
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

public interface OnPlayerEventListener {
    /** Called on the main thread each time the player moves to another stage. */
    void onPlaybackStageChange(PlaybackStage stage);
}
