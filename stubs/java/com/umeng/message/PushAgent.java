/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

/**
 * Keeps one shared instance holding token, alias, channel name, tags and handlers in memory;
 * callbacks are posted to the main looper, running after the call returns.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private String deviceToken;
    private String alias;
    private String channelName = "";
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Registers the device: reports a device token. */
    public void register(IUmengRegisterCallback callback) {
        // A random UUID made once per process, not a token from Umeng's server.
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString();
        }
        String token = deviceToken;
        main.post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
    }

    public void setResourcePackageName(String name) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationChannelName(String name) {
        channelName = name;
    }

    public String getNotificationChannelName() {
        return channelName;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        main.post(() -> callBack.onMessage(true, "alias set"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        main.post(() -> callBack.onMessage(true, "alias deleted"));
    }

    /** The alias set last, or null. */
    public String getAlias() {
        return alias;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
