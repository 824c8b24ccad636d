/*
 * A Dialog that shows a caller-supplied View and closes on touches outside it. It makes its window
 * background, status bar and navigation bar transparent, so only the supplied view is drawn.
 */
package com.jalririo.yingyudiandu.diandubook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class FullScreenDialog extends Dialog {

    private final View view;

    public FullScreenDialog(Context context, View view) {
        super(context);
        this.view = view;

    }

    public FullScreenDialog(Context context, int theme, View view) {
        super(context, theme);
        this.view = view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here in onCreate, so it must not already have a parent when the
        // dialog is first shown, or Android throws IllegalStateException.
        setContentView(view);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //设置状态栏颜色
        dialogWindow.setStatusBarColor(Color.TRANSPARENT);
        // 设置导航栏颜色
        dialogWindow.setNavigationBarColor(Color.TRANSPARENT);
    }
}
