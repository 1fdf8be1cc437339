package com.bradenia.killdebug.baselib.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of HttpClient.enqueue. parseResponse runs on OkHttp's thread; onResponse, onError and
 * onFinish run on the main thread.
 */
public abstract class ResponseCallback<T> {

    /**
     * Used when a caller passes no callback: the body is read and dropped.
     */
    public static final ResponseCallback DEFAULT = new ResponseCallback<Object>() {
        @Override
        public Object parseResponse(Response response, int id) throws Exception {
            response.close();
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /**
     * Whether the response counts as a success; by default any 2xx code.
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onFinish(int id) {
    }
}
