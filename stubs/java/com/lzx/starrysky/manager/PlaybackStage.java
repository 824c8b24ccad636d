/* Stand-in for StarrySky (com.lzx.starrysky), not served by Maven Central: the stage report handed to player listeners. */
package com.lzx.starrysky.manager;

/**
 * One stage change of the player. getStage() is one of the names below; isStop() tells an IDLE
 * that came from stopMusic() apart from an IDLE at the natural end of a track.
 */
public class PlaybackStage {
    public static final String IDLE = "IDLE";
    public static final String SWITCH = "SWITCH";
    public static final String BUFFERING = "BUFFERING";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final boolean stop;

    public PlaybackStage(String stage, boolean stop) {
        this.stage = stage;
        this.stop = stop;
    }

    public String getStage() {
        return stage;
    }

    public boolean isStop() {
        return stop;
    }

    @Override
    public String toString() {
        return stop ? stage + "(stop)" : stage;
    }
}
