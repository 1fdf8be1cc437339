// Stand-in for AMap's reverse-geocode query (AMap's servers can't be had; see GeocodeSearch).
// Android's Geocoder takes no radius or coordinate type, so those are accepted and not used.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
