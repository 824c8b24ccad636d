/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.umeng.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows pushed messages; the app overrides what it needs. */
public class UmengMessageHandler {
    private static final String CLICK = "com.umeng.message.click";
    /** The application whose receiver takes the taps (a new one per test run of the app). */
    private static Context listening;

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A tap on the notification: the registered click handler gets the message (handleMessage). */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Context app = context.getApplicationContext();
        synchronized (UmengMessageHandler.class) {
            if (listening != app) {
                listening = app;
                app.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        UmengNotificationClickHandler handler = PushAgent.getInstance(c).getNotificationClickHandler();
                        try {
                            if (handler != null) {
                                handler.handleMessage(c, new UMessage(new JSONObject(intent.getStringExtra("message"))));
                            }
                        } catch (JSONException e) {
                            Log.w("UmengMessageHandler", "tapped message unreadable", e);
                        }
                    }
                }, new IntentFilter(CLICK), Context.RECEIVER_NOT_EXPORTED);
            }
        }
        Intent intent = new Intent(CLICK).setPackage(app.getPackageName()).putExtra("message", msg.getRaw().toString());
        return PendingIntent.getBroadcast(app, msg.getRaw().toString().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        return PendingIntent.getBroadcast(context, 0, new Intent("com.umeng.message.dismiss"), PendingIntent.FLAG_IMMUTABLE);
    }
}
