/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the player's control bar and its "more" listener. */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** The bar at the foot of AliyunVodPlayerView; the player view puts its buttons and seek bar in it. */
public class ControlView extends LinearLayout {

    /** showMore: the "更多" button was tapped; goneMore: the panel should close (e.g. on leaving full screen). */
    public interface OnShowMoreClickListener {
        void showMore();

        void goneMore();
    }

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#80000000"));
    }
}
