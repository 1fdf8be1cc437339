package com.bradenia.killdebug.baselib.http.call;

import okhttp3.Request;

/**
 * One request built by RequestBuilder: the OkHttp request, with the caller's id
 * that every callback of it reports.
 */
public class HttpRequest {
    private final int id;
    private final Request request;

    public HttpRequest(int id, Request request) {
        this.id = id;
        this.request = request;
    }

    public int getId() {
        return id;
    }

    public Request getOkHttpRequest() {
        return request;
    }
}
