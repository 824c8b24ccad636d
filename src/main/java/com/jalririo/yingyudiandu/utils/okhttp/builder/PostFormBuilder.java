/*
 * Turns the collected url, params, headers and tag into a POST request whose body is a URL-encoded
 * form built from the params.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * A POST request: the params go in a form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value goes as an empty field, so the param is still sent as "key=" rather
            // than dropped.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).tag(tag).post(body.build()).build();
        return new RequestCall(request, id);
    }
}
