/*
 * Wraps one inflated layout in a dialog with no title and a transparent window, and finds child
 * views by id when they are asked for, caching each lookup. The Builder collects the layout and
 * texts keyed by id. Its show makes the dialog, writes the texts into it and shows it; click
 * listeners are set on the returned dialog afterwards.
 */
package com.jalririo.yingyudiandu.utils.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's dialogs: a layout shown in a plain window, its texts and clicks set by view id.
 * new AlertDialog.Builder(context).setContentView(R.layout.x).setText(R.id.y, "...").show()
 */
public class AlertDialog extends Dialog {
    private final View contentView;
    /**
     * Views already looked up, keyed by id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private AlertDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        // An id not in the layout gives null and is skipped quietly, here and in
        // setOnClickListener.
        if (view != null) {
            view.setText(text);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            // Inflated without a parent, so no container applies the layout_ attributes of the
            // layout's root.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setText(int id, CharSequence text) {
            // Setting the same id twice keeps the last text.
            texts.put(id, text);
            return this;
        }

        /**
         * Makes the dialog with the texts set so far and shows it.
         */
        public AlertDialog show() {
            // setContentView must have been called first, because the dialog is made from that
            // layout.
            AlertDialog dialog = new AlertDialog(context, contentView);
            for (int i = 0; i < texts.size(); i++) {
                // Texts are written in ascending id order, because SparseArray keeps its keys
                // sorted.
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }
            dialog.show();
            return dialog;
        }
    }
}
