// Stand-in for AMap's geocoder (AMap's servers can't be had): a reverse query is answered by
// Android's Geocoder on a background thread and delivered on the main thread (1000 = success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_ERROR = 1806;
    private static final int CODE_NO_RESULT = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                try {
                    List<Address> found = Geocoder.isPresent()
                            ? new Geocoder(context, Locale.getDefault()).getFromLocation(
                                    query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1)
                            : null;
                    if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                        // Only the first address line is kept, while AMap's answer also carries
                        // province, city, district, street and nearby places.
                        result = new RegeocodeResult(new RegeocodeAddress(found.get(0).getAddressLine(0)));
                        code = CODE_SUCCESS;
                    } else {
                        code = CODE_NO_RESULT;
                    }
                } catch (IOException e) {
                    code = CODE_NETWORK_ERROR;
                } catch (RuntimeException e) {
                    code = CODE_NO_RESULT;
                }
                final RegeocodeResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(r, c);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
