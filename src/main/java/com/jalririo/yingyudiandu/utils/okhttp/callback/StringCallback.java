package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Call;

/**
 * Gets the answer's body as text, or the failure, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
