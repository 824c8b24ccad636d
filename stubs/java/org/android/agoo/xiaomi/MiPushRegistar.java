/* Plain stand-in for the Umeng push vendor channels (org.android.agoo), not served: there is no vendor push service here, so registering does nothing. */
package org.android.agoo.xiaomi;

import android.content.Context;

/** Xiaomi push channel registration; does nothing here. */
public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
