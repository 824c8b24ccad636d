/* Stand-in for com.youjingjiaoyu.upload (the app maker's own update/download module, not published): downloads a file with OkHttp 3 into the app's external files folder, as MainActivity calls it. */
package com.youjingjiaoyu.upload.utils;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.youjingjiaoyu.upload.interfaces.AppDownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download at a time. The file goes to the app's external files folder (Download), named
 * rannum + "_" + the last part of the URL. Listeners hear downloadStart, downloading(percent),
 * then downloadComplete(path) or downloadFail(message), all on the main thread; after the end
 * they are dropped, so each download informs the listeners added before it.
 */
public final class AppDownLoadUtils {
    private static AppDownLoadUtils instance;
    private static volatile boolean downloading;

    private final List<AppDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    private AppDownLoadUtils() {
    }

    public static synchronized AppDownLoadUtils getInstance() {
        if (instance == null) {
            instance = new AppDownLoadUtils();
        }
        return instance;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public void addAppDownloadListener(AppDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts fetching url; ignored while another download runs. */
    public void download(String url, String rannum) {
        if (downloading) {
            return;
        }
        Application app = AppUtils.application();
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            finish(null, "下载地址无效");
            return;
        }
        if (app == null) {
            finish(null, "无法取得应用目录");
            return;
        }
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(app.getFilesDir(), "download");
        }
        File target = new File(dir, fileName(request, rannum));
        downloading = true;
        post(AppDownloadListener::downloadStart);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, "下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        finish(null, "下载失败：HTTP " + response.code());
                        return;
                    }
                    save(body, target);
                    finish(target.getPath(), null);
                } catch (IOException | RuntimeException e) {
                    finish(null, "下载失败：" + e.getMessage());
                }
            }
        });
    }

    private void save(ResponseBody body, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File part = new File(target.getPath() + ".part");
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(l -> l.downloading(percent));
                    }
                }
            }
        }
        if (lastPercent != 100) {
            post(l -> l.downloading(100));
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    private void finish(String path, String failure) {
        main.post(() -> {
            downloading = false;
            List<AppDownloadListener> told = new ArrayList<>(listeners);
            listeners.clear();
            for (AppDownloadListener l : told) {
                if (path != null) {
                    l.downloadComplete(path);
                } else {
                    l.downloadFail(failure);
                }
            }
        });
    }

    private interface Event {
        void send(AppDownloadListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            for (AppDownloadListener l : listeners) {
                event.send(l);
            }
        });
    }

    private static String fileName(Request request, String rannum) {
        List<String> segments = request.url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        last = last.replaceAll("[^A-Za-z0-9._-]", "_");
        if (last.isEmpty()) {
            last = "download.apk";
        }
        return rannum == null || rannum.isEmpty() ? last : rannum.replaceAll("[^A-Za-z0-9._-]", "_") + "_" + last;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
