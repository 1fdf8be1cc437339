/*
 * Contract for loading an image into an ImageView on behalf of an Activity, from a resource id, a
 * URL string, a Uri, or a URL with explicit Glide RequestOptions.
 */
package com.bradenia.killdebug.baselib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载逻辑接口.
 */
public interface LoaderApi {

    void load(Activity activity, int id, ImageView view);

    void load(Activity activity, String url, ImageView view);

    void load(Activity activity, Uri file, ImageView view);

    void load(Activity activity, String url, ImageView view, RequestOptions
            options);

}
