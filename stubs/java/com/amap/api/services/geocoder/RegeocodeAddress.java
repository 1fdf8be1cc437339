// Stand-in for AMap's reverse-geocoded address, filled from Android's Geocoder (which has no AMap
// adcode or city code, so those stay empty).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }
}
