package com.jalririo.yingyudiandu.practise.manager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImmFocus {
    public ImmFocus() {
    }

    /**
     * The input method service is the InputMethodManager. Returns the manager's result for the
     * show or hide request.
     */
    public static boolean show(boolean bShow, View view_) {
        InputMethodManager imm = (InputMethodManager)view_.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (bShow) {
            // Focus comes first because showSoftInput acts on the view that holds input focus.
            view_.requestFocus();
            return imm.showSoftInput(view_, 0);
        } else {
            view_.clearFocus();
            // Flag 2 is HIDE_NOT_ALWAYS.
            return imm.hideSoftInputFromWindow(view_.getWindowToken(), 2);
        }
    }
}
