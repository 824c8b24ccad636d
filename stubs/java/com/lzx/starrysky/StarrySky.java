/* Stand-in for StarrySky (com.lzx.starrysky), not served by Maven Central: the members this app calls, over android.media.MediaPlayer. */
package com.lzx.starrysky;

/** Entry point: with() gives the one shared player. No set-up call is needed. */
public final class StarrySky {
    private static PlayerControl control;

    private StarrySky() {
    }

    public static synchronized PlayerControl with() {
        if (control == null) {
            control = new PlayerControl();
        }
        return control;
    }
}
