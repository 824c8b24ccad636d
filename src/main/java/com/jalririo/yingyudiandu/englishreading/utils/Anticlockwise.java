/*
 * A TextView that counts down in seconds, driven by a chronometer-style tick loop. start, stop,
 * attach, detach and window visibility changes all go through updateRunning, which starts or
 * cancels a self-rescheduling Handler message every 1000 ms, and each tick calls
 * dispatchChronometerTick. With the two-argument constructor the tick listener decrements
 * mNextTime and rewrites the text as "睡眠模式 " plus mm:ss, or HH:mm:ss from 3600 seconds; on the
 * tick after reaching zero it stops and calls OnTimeCompleteListener. initTime or reStart set the
 * count before start().
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalririo.yingyudiandu.utils.LogU;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.TimeZone;

public class Anticlockwise extends AppCompatTextView {

    public interface OnChronometerTickListener {

        /**
         * Notification that the time on the chronometer (倒计时器) has changed.
         *
         */
        void onChronometerTick(Anticlockwise chronometer);
    }

    private static final String TAG = "Chronometer";
    private static final int TICK_WHAT = 2;
    /**
     * Base in elapsedRealtime milliseconds for the elapsed-time text: updateText shows now minus
     * mBase.
     */
    private long mBase;
    /**
     * mVisible follows attach and detach, mStarted is the caller's request, and mRunning records
     * whether the tick chain is actually scheduled.
     */
    private boolean mVisible;
    private boolean mStarted;
    private boolean mRunning;
    private OnChronometerTickListener mOnChronometerTickListener;
    private String mFormat;
    private Formatter mFormatter;
    private Locale mFormatterLocale;
    private Object[] mFormatterArgs = new Object[1];
    /**
     * mRecycle is reused by formatElapsedTime on every update; mFormatBuilder exists only once a
     * non-null format has been set.
     */
    private StringBuilder mFormatBuilder, mRecycle = new StringBuilder(8);
    /**
     * Keeps the bad-format log line to one occurrence per view.
     */
    private boolean mLogged;

    /**
     * Initialize this Chronometer object. Sets the base to the current time and call {@link #updateText(long)} to
     * update the display.
     */
    private void init() {
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    public void setBase(long base) {
        mBase = base;
        // Also fires a tick, which with the countdown listener installed decrements the count by
        // one second.
        dispatchChronometerTick();
        updateText(SystemClock.elapsedRealtime());
    }

    public void setFormat(String format) {
        mFormat = format;
        if (format != null && mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    public void start() {
        mStarted = true;
        updateRunning();
    }

    public void stop() {
        mStarted = false;
        updateRunning();
    }

    public void setStarted(boolean started) {
        mStarted = started;
        updateRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mVisible = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunning();
    }

    /**
     * Update the TextView with the correct elapsed time and any additional format specifiers if necessary.
     */
    private synchronized void updateText(long now) {
        long seconds = now - mBase; // 此值表示经过的时间; 12秒, 13秒, 14秒
        seconds /= 1000; // 表示秒的时刻; 12, 13, 14
        String text = DateUtils.formatElapsedTime(mRecycle, seconds); // 获取 00:12, 00:13, 00:14

        if (mFormat != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt whenever the default locale differs from the one it was
            // made for.
            if (mFormatter == null || !loc.equals(mFormatterLocale)) {
                mFormatterLocale = loc;
                mFormatter = new Formatter(mFormatBuilder, loc);
            }
            mFormatBuilder.setLength(0);
            mFormatterArgs[0] = text;
            try {
                mFormatter.format(mFormat, mFormatterArgs);
                text = mFormatBuilder.toString();
            } catch (IllegalFormatException ex) {
                if (!mLogged) {
                    LogU.Le(TAG, "Illegal format string: " + mFormat);
                    mLogged = true;
                }
            }
        }
        setText(text);
    }

    /**
     * Acts only when mStarted (while attached) differs from mRunning, so repeated start() calls never queue a
     * second tick chain. Starting fires one tick at once, so initTime(600) followed by start()
     * shows 09:59 straight away.
     */
    private void updateRunning() {
        boolean running = mStarted && mVisible;
        if (running != mRunning) {
            mRunning = running;
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                if (mRunning) {
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), 1000);
                }
            } else {
                mHandler.removeMessages(TICK_WHAT);
            }
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the view, so ticks
     * and text updates run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message m) {
            // A message arriving after running became false ends the chain instead of
            // rescheduling.
            if (mRunning) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1000);
            }
        }
    };

    /**
     * Package-private; it is called by setBase, by updateRunning when starting, and by each tick.
     */
    void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(Anticlockwise.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Anticlockwise.class.getName());
    }

    // 倒计时

    private long mNextTime; // 当前时间
    private long mTime; // 总时间
    private SimpleDateFormat mTimeFormat;

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor installs the countdown listener and the time format; the other
        // constructors leave the view as a plain chronometer.
        mTimeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(listener);
    }

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void reStart() {
        reStart(-1);
    }

    public void reStart(long start) {
        // -1 means restart from the last count set. Any other value sets both counts, e.g.
        // reStart(300) counts down from 05:00.
        if (start == -1l) {
            mNextTime = mTime;
        } else {
            mNextTime = start;
            mTime = start;
        }

        start();
    }

    public void onResume() {
        start();
    }

    public void onPause() {
        stop();
    }

    public void setTimeFormat(String str) {
        mTimeFormat = new SimpleDateFormat(str);
    }

    public void initTime(long time) {
        mNextTime = time;
        mTime = time;
        updateTimeText();
    }

    private void updateTimeText() {
        setTimeFormat("mm:ss");
        // 3600 seconds and above use hours, so 3600 shows "01:00:00" while 3599 shows "59:59".
        if (mNextTime >= 60 * 60) {
            setTimeFormat("HH:mm:ss");
        } else {
            setTimeFormat("mm:ss");
        }
        // Formatting in GMT makes a Date of mNextTime * 1000 ms read as a plain duration, not a
        // local clock time.
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        setText("睡眠模式 " + mTimeFormat.format(new Date(mNextTime * 1000)));
    }

    OnChronometerTickListener listener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Anticlockwise chrono) {
            // A positive count is decremented and shown, so 1 becomes 0 and displays 00:00. The
            // next tick sees 0, stops, and fires completion. A negative count set by initTime is
            // clamped to 0 without stopping or firing completion.
            if (mNextTime > 0) { // 此值表示将要经过的时间; 四分钟, 三分钟, 两分钟
                mNextTime--;
                updateTimeText();
            } else if (mNextTime <= 0) {
                if (mNextTime == 0) {
                    // Stopping first cancels the pending tick before the completion listener runs.
                    stop(); // 停止计时
                    if (mListener != null) {
                        mListener.onTimeComplete();
                    }
                }
                mNextTime = 0;
                updateTimeText();
            }
        }
    };

    public interface OnTimeCompleteListener {

        void onTimeComplete(); // 时间到
    }

    // basic get set

    public long getBase() {
        return mBase;
    }

    public String getFormat() {
        return mFormat;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return mOnChronometerTickListener;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    private OnTimeCompleteListener mListener;

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        mListener = listener;
    }
}
