// Stand-in for AMap's live weather, as the server replacement's weather table gives it.
package com.amap.api.services.weather;

public class LocalWeatherLive {

    private String province;
    private String city;
    private String weather;
    private String temperature;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
