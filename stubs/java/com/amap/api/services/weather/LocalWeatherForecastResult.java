// Stand-in for AMap's weather forecast result: the stand-in WeatherSearch answers live queries only.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
