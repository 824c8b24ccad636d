/*
 * Makes a Switch that ignores its own touch toggling and turns each finished touch into one click
 * on the stored listener.
 */
package com.jalririo.yingyudiandu.parentlock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

public class MySwitch extends Switch {
    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only through setOnClickListener, which keeps it here instead of passing it to Switch.
     */
    View.OnClickListener clickListener;

    // Only a finished tap is forwarded to the listener; the switch never toggles itself
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(clickListener!=null) {
                clickListener.onClick(this);
            }
        }
        return true;
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
       this.clickListener = l;
    }
}
