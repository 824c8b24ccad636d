/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the dialog that holds the "more" panel. */
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A plain dialog without a title; the caller sets a ShowMoreView as its content. */
public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
