/*
 * Wraps an OkHttpClient as a process-wide singleton and runs calls asynchronously, handing results
 * to a ResponseCallback through CallbackDispatcher's executor. enqueue submits the prepared OkHttp
 * call; its callback checks cancellation, asks the ResponseCallback to validate and then parse the
 * response, and routes the outcome to notifySuccess or notifyFailure. Both post the result method
 * and then onFinish to the executor. cancel finds calls by request tag in the dispatcher's queued
 * and running lists.
 */
package com.bradenia.killdebug.baselib.http;

import com.bradenia.killdebug.baselib.http.builder.CallBuilder;
import com.bradenia.killdebug.baselib.http.builder.RequestBuilder;
import com.bradenia.killdebug.baselib.http.call.RequestCall;
import com.bradenia.killdebug.baselib.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 包装了okHttpClient 提供了直接可用的方法
 */

public class HttpClient {
    private OkHttpClient client;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpClient instance;
    private CallbackDispatcher executor;

    public HttpClient(OkHttpClient okHttpClient) {
        // A null client means a default-configured OkHttpClient; otherwise the given one is used
        // as is.
        if (okHttpClient == null) { //默认配置

            client = new OkHttpClient();
        } else { //使用自己的okhttpclient
            client = okHttpClient;
        }
        executor = CallbackDispatcher.get();
    }


    /**
     * Only the first call builds the instance; a client passed on any later call is ignored, so
     * the configured client must come from the first caller.
     */
    public static HttpClient getInstance(OkHttpClient client) {

        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(client);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing singleton, or creates one around a default OkHttpClient if none exists
     * yet.
     */
    public static HttpClient getInstance() {
        return getInstance(null);
    }

    public Executor getExecutor() {
        return executor.getExecutor();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static RequestBuilder createRequest() {
        return new RequestBuilder();
    }

    public static CallBuilder createCall() {
        return new CallBuilder();
    }

    public void enqueue(RequestCall call, ResponseCallback callback) {
        // ensure the callback is not null , if it is null , assign it as the default callback.
        if (callback == null) {
            callback = ResponseCallback.DEFAULT;
        }
        final ResponseCallback captured = callback;
        // The request id is read once and passed to every callback method, so one callback shared
        // by several requests can tell them apart.
        final int requestId = call.getRequest().getId();
        call.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                notifyFailure(call, e, captured, requestId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A response can still arrive after cancel; it is closed to release the connection
                // and reported as a failure instead of being parsed.
                if (call.isCanceled()) {
                    response.close();
                    notifyFailure(call, new IOException("Canceled!"), captured, requestId);
                    return;
                }
                // When the callback rejects the response, the failure message carries the HTTP
                // code, and the body is closed because it will not be parsed.
                if (!captured.validateResponse(response, requestId)) {
                    notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()), captured, requestId);
                    response.close();
                    return;
                }

                // Any exception thrown while parsing, runtime ones included, is reported through
                // onError instead of escaping into OkHttp's callback thread.
                try {
                    Object o = captured.parseResponse(response, requestId);
                    notifySuccess(o, captured, requestId);

                } catch (Exception e) {
                    notifyFailure(call, e, captured, requestId);
                }

            }
        });
    }

    /**
     * Posts onError and then onFinish to the dispatcher's executor, so both run there in that
     * order; a null callback is skipped without notice.
     */
    public void notifyFailure(final Call call, final Exception e, final ResponseCallback callback, final int requestId) {
        if (callback == null) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, requestId);
                callback.onFinish(requestId);

            }
        });

    }

    /**
     * Same posting order as notifyFailure, with onResponse receiving the parsed object before
     * onFinish.
     */
    public void notifySuccess(final Object object, final ResponseCallback callback, final int requestId) {
        if (callback == null) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, requestId);
                callback.onFinish(requestId);

            }
        });

    }


    /**
     * see okhttp3.Call#cancel()
     */
    public void cancel(Object tag) {
        // Queued calls are checked first, then running ones; tag must not be null because equals
        // is invoked on it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

}
