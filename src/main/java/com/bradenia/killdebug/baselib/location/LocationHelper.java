/*
 * Requests the two location permissions, then runs an AMap location client and turns each fix into
 * a Place event posted through the MApplication of the held activity. start() only triggers the
 * permission request; the granted callback builds the client through setupClient() and starts it,
 * and onLocationChanged maps the result, filling in a missing address by reverse geocoding before
 * posting. Denials post a Place holding only a level code and may show a dialog that leads to the
 * app settings. The client field is shared state: stopLocating() destroys and nulls it, so
 * startLocating() must build a new one for each run.
 */
package com.bradenia.killdebug.baselib.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.util.NetworkUtils;
import com.bradenia.killdebug.baselib.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationHelper {

    private static final String LOG_TAG = "a";

    private AMapLocationClient locationClient = null;
    /**
     * Held weakly so that a pending location or geocode callback does not keep the activity alive;
     * the listener checks get() for null before each use because the activity can be collected
     * while a request is in flight.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Never changed in this class, so createOption() asks for a single fix and the listener stops
     * the client after the callback.
     */
    private boolean onceLocation = true;

    public LocationHelper(Activity context) {
        activityRef = new WeakReference<>(context);
    }

     /**
      * Builds a Place from each callback. Its level starts at -9000 and is overwritten by the
      * error code whenever loc is non-null, so only a null loc posts that initial value. On error
      * code 0 it copies the coordinates, address and city. On any other code it shows a toast (the
      * SDK detail text when UriUtils.isAndroidQ() holds, otherwise the numeric code) and posts the
      * Place with only the level set.
      */
     AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            Log.e(LOG_TAG, "loc===" + (loc != null ? loc.toStr() : null));

            Place mLocation = new Place();
            mLocation.setLevel(-9000);
            if (null != loc) {
                mLocation.setLevel(loc.getErrorCode());

                if (loc.getErrorCode() == 0) {
                    if (activityRef.get() !=
                            null && activityRef.get().getApplication() instanceof MApplication) {
                        mLocation.setLatitude(loc.getLatitude());
                        mLocation.setLongitude(loc.getLongitude());
                        mLocation.setAddress(loc.getAddress());
                        mLocation.setName(loc.getCity());
                    }

                    if (activityRef.get() !=
                            null && activityRef.get().getApplication() instanceof MApplication) {
                        // No address in the fix: resolve it by reverse geocoding before posting
                        if (TextUtils.isEmpty(mLocation.getAddress())){
                            reverseGeocode(mLocation);
                        }else {
                            ((MApplication) activityRef.get().getApplication()).postEvent(mLocation);
                        }
                    }

                } else {
                    // Without a network the Place is still posted, but the early return skips the
                    // once-location stop below, so the client keeps running after this failure.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (activityRef.get() != null && UriUtils.isAndroidQ()) {
                            ToastUtil.showToast(activityRef.get().getApplication(), loc.getLocationDetail());
                        } else if (activityRef.get() != null) {
                            ToastUtil.showToast(activityRef.get().getApplication(), "定位失败 错误码:" + loc.getErrorCode());
                        }

                        if (activityRef.get() != null && activityRef.get().getApplication() instanceof MApplication) {
                            ((MApplication) activityRef.get().getApplication()).postEvent(mLocation);
                        }

                    } else {
                        if (activityRef.get() != null) {
                            ToastUtil.showToast(activityRef.get().getApplication(), "网络出问题了");
                        }
                        if (activityRef.get() != null && activityRef.get().getApplication() instanceof MApplication) {
                            ((MApplication) activityRef.get().getApplication()).postEvent(mLocation);
                        }
                        return;
                    }
                }

            } else {
                Logger.debug(LOG_TAG, "定位失败，loc is null");
                if (activityRef.get() != null && activityRef.get().getApplication() instanceof MApplication) {
                    ((MApplication) activityRef.get().getApplication()).postEvent(mLocation);
                }
            }

            // Reached on success, on a failure with network and on a null loc. Stopping destroys
            // the client, so another fix needs start() again; the reverse geocode request was made
            // on its own GeocodeSearch, not on this client.
            if (isOnceLocation()) {
                stopLocating();
            }
        }
    };

    /**
     * Asks AMap for the address within 200 meters of the fix and posts the Place from the callback
     * in every case: with rCode 1000 the formatted address replaces the empty one, otherwise the
     * Place goes out with coordinates but no address. The application is captured up front so the
     * callback does not depend on the activity; the caller has already checked that
     * activityRef.get() is non-null.
     */
    private void reverseGeocode(Place mLocation) {
        final MApplication application = (MApplication) activityRef.get().getApplication();
        GeocodeSearch geocodeSearch = new GeocodeSearch(activityRef.get());
        LatLonPoint latlt = new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latlt, 200, GeocodeSearch.AMAP);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                Log.d("checkAddressByAndroid", "===============code:" + rCode);
                if (rCode == 1000) {
                    String adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                    String cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();

                    Log.d("checkAddressByAndroid", "===============formatAddress:" + formatAddress);

                    mLocation.setAddress(formatAddress);
                }

                application.postEvent(mLocation);
            }

            // Only reverse queries are sent, so the forward-geocode callback has nothing to
            // handle.
            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int resultCode) {
            }
        });
        geocodeSearch.getFromLocationAsyn(query);
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /**
     * Posts a Place that carries only a level code and no coordinates, used to report permission
     * outcomes. activityRef must still hold an activity, because nothing here checks it.
     */
    private void postResult(int code) {
        Place mLocation = new Place();
        mLocation.setLevel(code);
        ((MApplication) activityRef.get().getApplication()).postEvent(mLocation);
    }

    /**
     * Posts level 1000 first, so an event goes out whichever button is chosen. The dialog cannot
     * be cancelled, which forces a choice between Settings, which opens the app's permission
     * screen, and Cancel, which only dismisses it.
     */
    public void showPermissionDeniedDialog(Context context, String[] permissions) {
        postResult(1000);
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils
                .join("\n", permissionNames));

        new AlertDialog.Builder(activityRef.get())
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void openAppSettings() {
        AndPermission
                .with(activityRef.get())
                .runtime()
                .setting().start();
    }

    /**
     * Locating does not begin here; it begins only from the granted branch of the permission flow.
     */
    public void start() {
        requestLocationPermissions();
    }

    /**
     * A fresh client is built every time because stopLocating() destroys and nulls the previous
     * one.
     */
    private void startLocating() {
        setupClient();
        locationClient.startLocation();
    }

    /**
     * Does nothing when no client exists and swallows any exception thrown while stopping.
     */
    public void stop() {
        try {
            if (locationClient != null) {
                stopLocating();
            }
        } catch (Exception e) {
        }
    }


    /**
     * High-accuracy mode without GPS priority, a 30000 ms network timeout, addresses requested so
     * that a fix can carry its own address and avoid reverse geocoding, and caching off so that
     * each fix is fresh. The 2000 ms interval only matters when onceLocation is false.
     * setLocationProtocol is static, so it affects every client rather than only this option.
     */
    private AMapLocationClientOption createOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(onceLocation);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(false);
        return option;
    }

    private void setupClient() {
        // Uses the application context so that the client does not hold a reference to the
        // activity.
        locationClient = new AMapLocationClient(activityRef.get().getApplicationContext());
        locationClient.setLocationOption(createOption());
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Asks for coarse and fine location with a rationale dialog. Both callbacks pass the original
     * array, not the list they receive, on to handlePermissionResult.
     */
    private void requestLocationPermissions() {
        final String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        AndPermission.with(activityRef.get())
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Log.e("checkPermissions", "获取权限成功");
                        handlePermissionResult(true,permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Log.e("checkPermissions", "获取权限失败");
                        handlePermissionResult(false,permissions);
                    }
                })
                .start();

    }

    /**
     * Rechecks the real permission state instead of trusting the callback. A grant still shows the
     * denied dialog unless every permission is held. A denial shows the dialog only when a
     * permission is permanently denied and can only be changed in settings; otherwise it posts
     * level 1001.
     */
    public void handlePermissionResult(boolean isGranted, String[] permissions){
        if (activityRef.get() == null) {
            return;
        }

        if (isGranted) {
            if (AndPermission.hasPermissions(activityRef.get(), permissions)) {
                startLocating();
            } else {
                showPermissionDeniedDialog(activityRef.get(), permissions);
            }
        } else {
            if (AndPermission.hasAlwaysDeniedPermission(activityRef.get(), permissions)) {
                showPermissionDeniedDialog(activityRef.get(), permissions);
            } else {
                postResult(1001);
            }
        }
    }

    /**
     * Stops and destroys the client and drops the reference. It must only run while locationClient
     * is non-null: stop() checks this, and the listener runs only while a client exists.
     */
    private void stopLocating() {
        locationClient.stopLocation();
        locationClient.onDestroy();
        locationClient = null;
        Log.e(LOG_TAG, "stopLocation()===");
    }
}
