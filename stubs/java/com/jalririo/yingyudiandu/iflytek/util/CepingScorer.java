/*
 * Plain stand-in for the follow-read's speech scoring: no speech-scoring service or SDK can run
 * here, so it scores nothing and reports every recording handed to it as not scored.
 */
package com.jalririo.yingyudiandu.iflytek.util;

/** Scores the pupil's recording of a sentence; here it always reports that it can't. */
public final class CepingScorer {

    public interface OnScoreListener {
        void onError(String msg);
    }

    private CepingScorer() {
    }

    public static void score(String filepath, String sentence, OnScoreListener listener) {
        listener.onError("没有可用的口语评测服务");
    }
}
