package com.bradenia.killdebug.baselib.http.builder;

import com.bradenia.killdebug.baselib.http.call.HttpRequest;
import com.bradenia.killdebug.baselib.http.call.RequestCall;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a call to a JSON endpoint: a POST whose body is the added parameters as one JSON object
 * (an empty object when none were added).
 */
public class CallBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String url;
    private Object tag;
    private int id;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();

    public CallBuilder url(String url) {
        this.url = url;
        return this;
    }

    public CallBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public CallBuilder id(int id) {
        this.id = id;
        return this;
    }

    public CallBuilder header(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public CallBuilder addParam(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public RequestCall build() {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(new HttpRequest(id, builder.build()));
    }
}
