/*
 * Builds a single Retrofit instance per process and exposes it through the enum's one constant, so
 * every caller shares the same OkHttp client. Each call passes through the header, logging and
 * response interceptors in that order, then a Stetho network interceptor. Read and connect
 * timeouts are both 60 seconds. Retrofit adds Gson conversion and RxJava2 call adapting against
 * Globals.baseUrl.
 */
package com.bradenia.killdebug.baselib;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.bradenia.killdebug.baselib.http.HeaderInterceptor;
import com.bradenia.killdebug.baselib.http.HttpLogger;
import com.bradenia.killdebug.baselib.http.ResponseInterceptor;
import com.bradenia.killdebug.baselib.network.Globals;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum NetworkManager {
    INSTANCE;

    private final Retrofit retrofit;
    static Map<String, retrofit2.Call> serviceCache = new HashMap<>();

    /**
     * Runs once, when the enum class is first initialised, so Globals.baseUrl is read only at that
     * moment.
     */
    NetworkManager() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger()); //log打印级别
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added; the network interceptor added below
        // sits under all three, next to the actual transport.
        okHttpBuilder.addInterceptor(new HeaderInterceptor());
        okHttpBuilder.addInterceptor(httpLoggingInterceptor);   //添加log拦截器
        okHttpBuilder.addInterceptor(new ResponseInterceptor());
        okHttpBuilder.addNetworkInterceptor(new StethoInterceptor()); // stetho拦截器
        // 60 * 1000 ms gives 60 seconds.
        okHttpBuilder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        okHttpBuilder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = okHttpBuilder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Globals.baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
