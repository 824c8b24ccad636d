/*
 * Attaches a lazily inflated error view to an activity's content frame and toggles its visibility.
 * inject binds to the activity, error inflates the view once and shows it, success hides it, and
 * isSuccess reports which state holds. Retry and back taps are forwarded to listeners set through
 * the two setListener overloads.
 */
package com.jalririo.yingyudiandu.base.multistate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalririo.yingyudiandu.R;

/**
 * The error page of a screen: error() lays the error view (with a retry and a back control) over
 * the screen's content, success() takes it away.
 */
public class MultiStatePageManager {
    /**
     * The activity's android.R.id.content frame; the error view is added there on top of the
     * existing content.
     */
    private final FrameLayout content;
    private final Config config = new Config();
    private View errorView;
    private OnRetryEventListener onRetryEventListener;
    private OnFinishEventListener onFinishEventListener;

    public interface OnRetryEventListener {
        void onRetry();
    }

    public interface OnFinishEventListener {
        void onFinish();
    }

    public static class Config {
        /**
         * Read only when error() first inflates, so a change made through getConfig after the
         * first error() has no effect.
         */
        private int errorLayout = R.layout.nonetlayout;

        public Config errorView(int layout) {
            errorLayout = layout;
            return this;
        }
    }

    private MultiStatePageManager(FrameLayout content) {
        this.content = content;
    }

    public static MultiStatePageManager inject(Context context) {
        // Throws ClassCastException when context is not an Activity.
        return new MultiStatePageManager(((Activity) context).findViewById(android.R.id.content));
    }

    public Config getConfig() {
        return config;
    }

    public void setListener(OnRetryEventListener listener) {
        onRetryEventListener = listener;
    }

    public void setListener(OnFinishEventListener listener) {
        onFinishEventListener = listener;
    }

    public void error() {
        if (errorView == null) {
            errorView = LayoutInflater.from(content.getContext()).inflate(config.errorLayout, content, false);
            // Clickable so taps on the error page are consumed instead of reaching the content
            // underneath.
            errorView.setClickable(true);
            errorView.findViewById(R.id.bt_main_again).setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set before or after error().
                if (onRetryEventListener != null) {
                    onRetryEventListener.onRetry();
                }
            });
            errorView.findViewById(R.id.iv_nonet_back).setOnClickListener(v -> {
                if (onFinishEventListener != null) {
                    onFinishEventListener.onFinish();
                }
            });
            // Added as the last child of the frame, so it draws above the screen's content.
            content.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * True while the error page is not shown.
     */
    public boolean isSuccess() {
        // Never having called error() counts as success.
        return errorView == null || errorView.getVisibility() != View.VISIBLE;
    }

    public void success() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
