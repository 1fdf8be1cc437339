// Stand-in for AMap's location listener (AMap's servers can't be had; see AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
