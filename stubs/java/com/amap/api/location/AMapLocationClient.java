// Stand-in for AMap's location client (AMap's servers can't be had): each startLocation takes the
// newest last-known location of Android's enabled providers, reverse-geocodes it with Android's
// Geocoder when the option asks for an address, and hands one fix to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        final boolean needAddress = option.isNeedAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation fix = locate(needAddress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop before the fix arrives drops it.
                        if (!started) {
                            return;
                        }
                        // AMap's client keeps locating at the option's interval unless
                        // once-location is set, whereas this one delivers a single fix and then
                        // clears started, so the next startLocation runs a fresh lookup.
                        started = false;
                        if (listener != null) {
                            listener.onLocationChanged(fix);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate(boolean needAddress) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有可用的位置");
        }
        AMapLocation fix = new AMapLocation(best);
        if (needAddress) {
            fillAddress(fix);
        }
        return fix;
    }

    /** Leaves the address fields empty when the Geocoder has no answer. */
    private void fillAddress(AMapLocation fix) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            fix.setProvince(orEmpty(a.getAdminArea()));
            fix.setCity(orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea()));
            fix.setDistrict(orEmpty(a.getSubLocality()));
            fix.setStreet(orEmpty(a.getThoroughfare()));
            fix.setAddress(orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null));
        } catch (Exception e) {
            // No geocoding service or no network: the fix keeps its coordinates only.
        }
    }

    private static AMapLocation failure(int code, String detail) {
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(code);
        fix.setLocationDetail(detail);
        return fix;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
