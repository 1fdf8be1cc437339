package com.bradenia.killdebug.baselib.http.call;

import com.bradenia.killdebug.baselib.http.HttpClient;
import com.bradenia.killdebug.baselib.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A built request ready to run, synchronously with execute() or asynchronously with enqueue(). The
 * OkHttp call is made on first use from HttpClient's client.
 */
public class RequestCall {
    private final HttpRequest request;
    private Call call;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Call getCall() {
        if (call == null) {
            call = HttpClient.getInstance().getClient().newCall(request.getOkHttpRequest());
        }
        return call;
    }

    /**
     * Runs the request on the calling thread; the caller must close the response.
     */
    public Response execute() throws IOException {
        return getCall().execute();
    }

    public void enqueue(ResponseCallback callback) {
        HttpClient.getInstance().enqueue(this, callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
