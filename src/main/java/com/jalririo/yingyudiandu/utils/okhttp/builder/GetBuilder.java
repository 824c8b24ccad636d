/*
 * Turns the collected url, params, headers and tag into a GET request, appending each param to the
 * url's query string.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request: the params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse. Params are added
        // after any query the url already has.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty value, "key=".
            urlBuilder.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).headers(Headers.of(headers)).tag(tag).get().build();
        return new RequestCall(request, id);
    }
}
