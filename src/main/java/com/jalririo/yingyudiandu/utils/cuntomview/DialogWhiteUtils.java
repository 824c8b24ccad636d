/*
 * Builds a small rounded white dialog in code, with a spinner above one line of grey text, and
 * shows it at once. The three public helpers differ only in the text they pass to the shared
 * builder. The caller keeps the returned Dialog and later hands it to closeDialog, which dismisses
 * it only if it is on screen.
 */
package com.jalririo.yingyudiandu.utils.cuntomview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The white wait dialog: a spinner and a line of text, over the screen.
 */
public class DialogWhiteUtils {

    public static Dialog showWaitDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        return show(context, "加载中...", cancelable, cancelOnTouchOutside);
    }

    /**
     * While a recording or sound is fetched.
     */
    public static Dialog showWaitDialog2(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        return show(context, "音频加载中...", cancelable, cancelOnTouchOutside);
    }

    /**
     * While a photo is sent.
     */
    public static Dialog showWaitDialog3(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        return show(context, "上传中...", cancelable, cancelOnTouchOutside);
    }

    private static Dialog show(Context context, String text, boolean cancelable, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp turned into pixels: at a density of 2 this is 40 px of padding and, below, a 20 px
        // corner radius.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF333333);
        layout.addView(textView);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded white shape show, without the
            // platform's default frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A dialog shown over an Activity that is finishing can fail, so in that case it is built
        // but not shown; any other Context always shows it. The dialog is returned either way.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null dialog, or one never shown, is left alone, so calling this twice does no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
