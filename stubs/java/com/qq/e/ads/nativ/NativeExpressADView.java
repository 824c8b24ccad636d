/* Plain stand-in for the GDT ad SDK (com.qq.e), not served: it starts, and every load reports no fill. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view; the stand-in never hands one out, since no ad is ever filled. */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
