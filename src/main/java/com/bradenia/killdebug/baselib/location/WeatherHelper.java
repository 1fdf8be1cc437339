/*
 * Looks up live weather for a city through AMap weather search and posts the result as an event
 * through the inherited application field. searchWeather() starts an asynchronous query with this
 * object as its listener. onWeatherLiveSearched posts only when rCode is 1000 and a live result
 * exists, and logs otherwise. Forecasts are never requested, so their callback is empty.
 */
package com.bradenia.killdebug.baselib.location;

import android.util.Log;

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bradenia.killdebug.baselib.BaseActivityPre;


public class WeatherHelper extends BaseActivityHolder implements WeatherSearch.OnWeatherSearchListener {

    private static final String WEATHER_TAG = "b";



    public WeatherHelper(BaseActivityPre activity) {
        super(activity);
    }

    /**
     * Each call creates its own WeatherSearch, so overlapping calls each deliver a separate
     * callback to this listener.
     */
    public void searchWeather(String city) {
        WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch weathersearch = new WeatherSearch(activityRef.get());
        weathersearch.setOnWeatherSearchListener(this);
        weathersearch.setQuery(mquery);
        weathersearch.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherLive = weatherLiveResult.getLiveResult();

                application.postEvent(weatherLive);

            } else {
                Log.d(WEATHER_TAG, "高德天气查询没有获取到数据");
            }
        } else {
            Log.d(WEATHER_TAG, "高德天气查询失败,rCode==" + rCode);
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

    }
}
