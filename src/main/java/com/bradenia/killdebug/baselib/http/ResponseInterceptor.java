/*
 * OkHttp interceptor that logs each response's URL and status code, then turns status 401 into
 * TokenException and status 500 into ParamException; every other response passes through
 * unchanged.
 */
package com.bradenia.killdebug.baselib.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Response response = chain.proceed(oldRequest);
        //添加统一log
        Log.e("TokenInterceptor", "request url==" + response.request().url());
        Log.e("TokenInterceptor", "response code==" + response.code());
        // The response is closed before throwing because it is never returned, so nothing else
        // would release it.
        if (response.code() == 401) {
            response.close();
            throw new TokenException(response.code());
        }
        if (response.code() == 500) {
            response.close();
            throw new ParamException(response.code());
        }
        return response;
    }
}
