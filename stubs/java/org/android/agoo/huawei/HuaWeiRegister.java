/* Plain stand-in for the Umeng push vendor channels (org.android.agoo), not served: there is no vendor push service here, so registering does nothing. */
package org.android.agoo.huawei;

import android.app.Application;

/** Huawei push channel registration; does nothing here. */
public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
