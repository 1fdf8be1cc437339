// Stand-in for AMap's weather search (AMap's servers can't be had): a live query is answered from the
// server replacement's weather table, GET <staff.api.url>amap/weather?city=..., on a background
// thread, and delivered on the main thread (rCode 1000 = success, as AMap's).
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WeatherSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_ERROR = 1806;
    private static final int CODE_NO_RESULT = 1900;
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    /** The server replacement's reply: {"code":1,"msg":"ok","data":{...}}. */
    private static class Reply {
        int code;
        String msg;
        LocalWeatherLive data;
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalWeatherLive live = null;
                int code;
                if (q == null || q.getCity() == null || q.getCity().isEmpty()
                        || q.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    code = CODE_INVALID_PARAMETER;
                } else {
                    try {
                        Reply reply = fetch(q.getCity());
                        if (reply != null && reply.code == 1 && reply.data != null) {
                            live = reply.data;
                            code = CODE_SUCCESS;
                        } else {
                            code = CODE_NO_RESULT;
                        }
                    } catch (Exception e) {
                        code = CODE_NETWORK_ERROR;
                    }
                }
                final LocalWeatherLiveResult result = live == null ? null : new LocalWeatherLiveResult(q, live);
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // A forecast query fails the live-only check above, so its listener gets a
                        // null result with rCode 1901, whereas AMap answers forecast queries with
                        // forecast data.
                        if (q != null && q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                            listener.onWeatherForecastSearched(null, c);
                        } else {
                            listener.onWeatherLiveSearched(result, c);
                        }
                    }
                });
            }
        }, "WeatherSearch").start();
    }

    private static Reply fetch(String city) throws Exception {
        String base = System.getProperty("staff.api.url", "https://api.example/staff/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        URL url = new URL(base + "amap/weather?city=" + URLEncoder.encode(city, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(in, Reply.class);
            }
        } finally {
            conn.disconnect();
        }
    }
}
