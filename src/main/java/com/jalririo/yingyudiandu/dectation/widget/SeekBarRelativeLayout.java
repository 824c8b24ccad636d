/*
 * Keeps a text label centred over a SeekBar thumb and snaps the bar to the closest of a set of
 * allowed values when the user lets go. initSeekBar must run first, because it takes the SeekBar,
 * the label and the allowed values, sets the bar's maximum and installs the internal listener.
 * After that, progress changes move the label by changing its left margin, and they are passed on
 * to any listener given through setOnSeekBarChangeListener.
 */
package com.jalririo.yingyudiandu.dectation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 自定义控件 滑动条相关按钮
 */
public class SeekBarRelativeLayout extends RelativeLayout {

    private TextView textView;
    private SeekBar seekBar;
    private int textViewPaddingLeft = 0;
    private int[] source;
    private int progressValue;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }


    /**
     * textView is only assigned in initSeekBar, so this must be called after it.
     */
    public void setText(String str) {
        textView.setText(str);
    }

    private void setMarginLeftForTextView(int progress) {
        if (seekBar == null)
            return;
        if (textView != null) {
            // The margin is worked out in a posted runnable so that the widths it reads come from
            // a finished layout.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams textViewPrams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    RelativeLayout.LayoutParams seekBarPrams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
                    // The usable track width is the bar width minus its paddings and its own left
                    // margin; for example 300 - 20 - 20 - 0 = 260.
                    int dis = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight() - seekBarPrams.leftMargin;
                    // For progress 2 and max 4, the thumb position is 2/4 * 260 = 130px along the
                    // track.
                    textViewPrams.leftMargin = (int) (progress / (float) seekBar.getMax() * dis);
                    // This centres the label on the thumb by taking away half its width, then adds
                    // back the left margin the label had at init time.
                    textViewPrams.leftMargin += (seekBar.getPaddingRight() - textView.getWidth() / 2) + textViewPaddingLeft;
                    textView.setLayoutParams(textViewPrams);
                }
            });


        }


    }

    public void setProgress(int progress) {
        if (seekBar != null)
            seekBar.setProgress(progress);
        setMarginLeftForTextView(progress);
    }

    public int getProgress() {
        // Returns 0 before initSeekBar has supplied a bar.
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (seekBar != null)
            seekBar.setEnabled(enabled);
    }

    public void initSeekBar(int[] source, SeekBar seekBar, TextView textView) {
        this.textView = textView;
        this.seekBar = seekBar;
        this.source = source;
        // The label's original left margin is read here, before the null check, so textView must
        // not be null.
        textViewPaddingLeft = ((RelativeLayout.LayoutParams) textView.getLayoutParams()).leftMargin;
        if (this.seekBar == null)
            return;


        // The bar's range is 0 to source.length - 1, and progress is compared against the source
        // values themselves.
        seekBar.setMax(source.length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                int currentIndex = 0;
                // Finds the source entry nearest to the raw progress, and a tie keeps the earlier
                // index because the comparison is strict. For source {0,2,4} and progress 3, the
                // differences are 3, 1 and 1, so index 1 wins and the label is placed at 2.
                long subtractResult = Math.abs(source[0] - progress);
                for (int i = 1; i < source.length; i++) {
                    long subtractResult2 = Math.abs(source[i] - progress);
                    if (subtractResult2 < subtractResult) {
                        currentIndex = i;
                        subtractResult = subtractResult2;
                    }
                }
                setMarginLeftForTextView(source[currentIndex]);
                // The label shows the snapped value, but the listener and progressValue get the
                // raw progress.
                progressValue = progress;
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onProgressChanged(seekBar, progressValue, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);

                // After the listener hears the release, the bar is moved to the nearest source
                // value. If that changes the progress, the SeekBar calls onProgressChanged again
                // with fromUser false.
                int currentIndex = 0;
                long subtractResult = Math.abs(source[0] - progressValue);
                for (int i = 1; i < source.length; i++) {
                    long subtractResult2 = Math.abs(source[i] - progressValue);
                    if (subtractResult2 < subtractResult) {
                        currentIndex = i;
                        subtractResult = subtractResult2;
                    }
                }
                seekBar.setProgress(source[currentIndex]);
            }
        });
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

}
