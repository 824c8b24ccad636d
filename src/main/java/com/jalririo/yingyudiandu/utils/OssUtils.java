/*
 * Builds a new OSS client on each call, with fixed credentials, timeouts and a retry limit,
 * pointed at the shared endpoint. Callers keep the returned client for their uploads.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.jalririo.yingyudiandu.utils.constant.Constants;

/**
 * The Aliyun OSS client for the app's uploads (usage logs, photos), on Constants.OSS_ENDPOINT.
 */
public class OssUtils {
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    public static OSS initOss(Context context) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms gives 15 seconds for both connecting and each socket read.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        // One retry, so a failing request is tried at most twice.
        conf.setMaxErrorRetry(1);
        // The application context keeps the client from holding on to an activity.
        return new OSSClient(context.getApplicationContext(), Constants.OSS_ENDPOINT, credentialProvider, conf);
    }
}
