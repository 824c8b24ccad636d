/*
 * Collects a request's url, tag, headers and params through setters that each return the concrete
 * builder type, so calls can chain in any order. The subclass's build turns them into a
 * RequestCall.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What GET and POST requests share: url, tag, headers and params, chained in any order.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    /**
     * LinkedHashMap keeps insertion order, so headers and params reach the request in the order
     * they were given. A repeated key replaces the value but keeps its first place.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    public T params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                // Non-null values become text through String.valueOf, so 3 is sent as "3". Null
                // stays null here, and the subclass turns it into an empty value.
                this.params.put(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
            }
        }
        return self();
    }

    public abstract RequestCall build();
}
