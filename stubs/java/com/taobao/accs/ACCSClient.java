/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    public static void init(Context context, AccsClientConfig config) {
    }
}
