/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.umeng.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** Shows pushed messages; the app overrides what it needs. */
public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A tap on the notification: opens the app's launcher screen. */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        return PendingIntent.getBroadcast(context, 0, new Intent("com.umeng.message.dismiss"), PendingIntent.FLAG_IMMUTABLE);
    }
}
