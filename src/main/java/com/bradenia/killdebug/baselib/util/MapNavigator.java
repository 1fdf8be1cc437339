/*
 * Builds a view intent for a map app's own uri scheme, pins it to that app's package, and starts
 * it only if that package can handle it. An empty destination or an unresolvable intent shows a
 * toast instead. Both entry points share start.
 */
package com.bradenia.killdebug.baselib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands a destination address to an installed map app (Baidu Map or AMap) for navigation. When
 * the app is missing or the address is empty, a toast says so and nothing is started.
 */
public class MapNavigator {

    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static void openBaiduMap(Activity activity, String destination) {
        if (TextUtils.isEmpty(destination)) {
            ToastUtil.showToast(activity, "目的地为空");
            return;
        }
        // The destination is uri-encoded so spaces, ampersands or non-ASCII text stay inside the
        // one query value; src carries this app's package name.
        Uri uri = Uri.parse("baidumap://map/direction?destination=" + Uri.encode(destination)
                + "&mode=driving&src=" + activity.getPackageName());
        start(activity, uri, BAIDU_PACKAGE, "未安装百度地图");
    }

    public static void openAmapSearch(Activity activity, String destination) {
        if (TextUtils.isEmpty(destination)) {
            ToastUtil.showToast(activity, "目的地为空");
            return;
        }
        Uri uri = Uri.parse("androidamap://poi?sourceApplication=" + activity.getPackageName()
                + "&keywords=" + Uri.encode(destination) + "&dev=0");
        start(activity, uri, AMAP_PACKAGE, "未安装高德地图");
    }

    private static void start(Activity activity, Uri uri, String packageName, String missingText) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With the package set, resolution looks only at that one app, so resolveActivity returns
        // null when the app is not installed.
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Checking first means startActivity is never called for an intent nothing can handle,
        // which would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.showToast(activity, missingText);
            return;
        }
        activity.startActivity(intent);
    }
}
