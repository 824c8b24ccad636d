/* Stand-in for com.youjingjiaoyu.upload (the app maker's own update/download module, not published): the update check that StartActivity configures and MainActivity / MeFragment start. */
package com.youjingjiaoyu.upload.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * checkUpdate() asks the base URL (set through getUpdateConfig().setBaseUrl) with GET
 * ?version_code=&lt;installed versionCode&gt;&amp;package=&lt;package name&gt; and expects
 * {"code":2000,"data":{"version_code":int,"version_name":"...","desc":"...","apk_url":"..."}}.
 * When data.version_code is above the installed one, the screen in front shows "发现新版本" with
 * the description; 立即更新 opens apk_url in the browser. Anything else (no base URL, no newer
 * version, a failed request) is only logged.
 */
public final class AppUpdateUtils {
    private static final String TAG = "AppUpdateUtils";
    private static AppUpdateUtils instance;

    /** Where the update check asks. */
    public static final class UpdateConfig {
        private String baseUrl;

        public UpdateConfig setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    private final UpdateConfig config = new UpdateConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Application app;
    private WeakReference<Activity> front = new WeakReference<>(null);
    private OkHttpClient client;

    private AppUpdateUtils() {
        app = AppUtils.application();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    front = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (front.get() == activity) {
                        front = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static synchronized AppUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtils();
        }
        return instance;
    }

    public UpdateConfig getUpdateConfig() {
        return config;
    }

    public void checkUpdate() {
        String base = config.getBaseUrl();
        HttpUrl url = base == null ? null : HttpUrl.parse(base);
        if (url == null || app == null) {
            Log.i(TAG, "no update check: base URL " + base);
            return;
        }
        long installed = installedVersionCode();
        Request request = new Request.Builder()
                .url(url.newBuilder()
                        .addQueryParameter("version_code", String.valueOf(installed))
                        .addQueryParameter("package", app.getPackageName())
                        .build())
                .get()
                .build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "update check failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    JSONObject json = new JSONObject(body == null ? "" : body.string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") != 2000 || data == null || data.optLong("version_code") <= installed) {
                        Log.i(TAG, "no newer version");
                        return;
                    }
                    String name = data.optString("version_name", "");
                    String desc = data.optString("desc", "");
                    String apkUrl = data.optString("apk_url", "");
                    main.post(() -> offer(name, desc, apkUrl));
                } catch (Exception e) {
                    Log.i(TAG, "update answer not understood: " + e);
                }
            }
        });
    }

    private void offer(String name, String desc, String apkUrl) {
        Activity activity = front.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "newer version " + name + " found, but no screen in front");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (name.isEmpty() ? "" : " " + name))
                .setMessage(desc)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    } catch (RuntimeException e) {
                        Log.i(TAG, "cannot open " + apkUrl + ": " + e);
                    }
                })
                .show();
    }

    @SuppressWarnings("deprecation")
    private long installedVersionCode() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
