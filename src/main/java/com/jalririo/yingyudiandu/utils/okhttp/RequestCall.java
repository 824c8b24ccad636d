/*
 * Holds a finished OkHttp request plus the caller's id. execute sends it asynchronously on the
 * shared client, or on a copy that uses the timeouts set here. OkHttp's callbacks run off the main
 * thread, so each outcome is posted to the main thread, where the StringCallback gets either the
 * body text or an error.
 */
package com.jalririo.yingyudiandu.utils.okhttp;

import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: timeouts in ms may be set before execute.
 */
public class RequestCall {
    private final Request request;
    private final int id;
    /**
     * In milliseconds. The default of 0 keeps the shared client's own timeout.
     */
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public void execute(StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            // newBuilder copies the shared client's settings, so only these timeouts change, for
            // this one call; the shared client itself is left unchanged.
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A status outside 200–299 is turned into an IOException, so the caller sees
                    // it in onError with the status code in the message.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    // The body is read here, off the main thread, because string() blocks until
                    // the whole body has arrived.
                    String body = response.body().string();
                    OkHttpUtils.runOnMain(() -> callback.onResponse(body, id));
                } catch (IOException e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(call, e, id));
                } finally {
                    // Closing in finally releases the response on every path, success or failure.
                    response.close();
                }
            }
        });
    }
}
