/*
 * Records microphone audio to an AMR-NB file and reports progress to one listener on the main
 * thread. startRecord builds and starts a MediaRecorder, and updateMicStatus then reschedules
 * itself every 100 ms through mHandler until release removes the callback and drops the recorder.
 * stopRecord measures the length, releases, and reports either onStop with the path or onError. A
 * non-null mMediaRecorder is what marks a recording in progress, so stopRecord does nothing useful
 * unless startRecord came first.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 录音: records to dir/<time>.amr with android.media.MediaRecorder; reports the level every 100 ms,
 * the length and path on stop, and errors (a recording under a second is one, and is not kept).
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        /** db: 0..100, time: ms since the start */
        void onUpdate(double db, long time);

        void onStop(long time, String filePath);

        void onError();
    }

    /**
     * Directory the files go in. The file name is appended to it directly, so it must end with a
     * path separator.
     */
    private final String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so that removeCallbacks in release cancels the pending level
     * update.
     */
    private final Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    public AudioRecoderUtils(String filePath) {
        File path = new File(filePath);
        if (!path.exists()) path.mkdirs();
        this.folderPath = filePath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void startRecord(Context context) {
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The start time in ms names the file, so each start writes a new file in the folder.
            filePath = folderPath + System.currentTimeMillis() + ".amr";
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (Exception e) {
            release();
            filePath = "";
            if (audioStatusUpdateListener != null) audioStatusUpdateListener.onError();
        }
    }

    /** 停止录音: the length in ms (0 when nothing was recording). */
    public long stopRecord() {
        if (mMediaRecorder == null) return 0L;
        // The length is taken before stop and release, so their time is not counted.
        long time = System.currentTimeMillis() - startTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会抛出: 不留文件
            new File(filePath).delete();
            filePath = "";
        }
        release();
        // Both a short recording and a failed stop end here, and each deletes the file and reports
        // onError instead of onStop.
        if (time < 1000 || filePath.isEmpty()) {
            // 录音时间太短: 不留文件
            new File(filePath).delete();
            if (audioStatusUpdateListener != null) audioStatusUpdateListener.onError();
        } else if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(time, filePath);
        }
        filePath = "";
        return time;
    }

    private void release() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) return;
        double ratio = mMediaRecorder.getMaxAmplitude();
        // Amplitude to decibels. For example, 1000 gives 20 × 3 = 60. Values of 0 or 1 give 0
        // rather than a negative or infinite log.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(Math.min(db, 100), System.currentTimeMillis() - startTime);
        }
        // The chain ends because release removes this callback and the null check at the top stops
        // any run that slips through.
        mHandler.postDelayed(mUpdateMicStatusTimer, 100);
    }
}
