/*
 * OkHttp interceptor that copies each outgoing request, adds JSON content headers plus identity
 * headers read from the static fields of StorageFiles, and passes the rebuilt request down the
 * chain. The uid, mid and Authorization headers are added only when their stored value is
 * non-empty, so they are left off until those values exist.
 */
package com.bradenia.killdebug.baselib.http;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.util.StorageFiles;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request that already set one of these
        // headers carries both values.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Accept", "application/json");
        //增加token
        if (!TextUtils.isEmpty(StorageFiles.savedUserId)) {
            builder.addHeader("uid", StorageFiles.savedUserId);
        }
        if (!TextUtils.isEmpty(StorageFiles.savedUserName)) {
            builder.addHeader("mid", StorageFiles.savedUserName);
        }
        if (!TextUtils.isEmpty(StorageFiles.savedToken)) {
            builder.addHeader("Authorization", StorageFiles.savedToken);
        }
        return chain.proceed(builder.build());
    }
}
