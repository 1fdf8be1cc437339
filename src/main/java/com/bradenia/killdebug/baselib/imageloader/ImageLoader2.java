/*
 * Abstract image-loading front end: a subclass supplies a LoaderApi through the package-private
 * createLoader and implements the four load overloads, which mirror LoaderApi's signatures for
 * resource id, URL string, Uri, and URL with custom RequestOptions.
 */
package com.bradenia.killdebug.baselib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public abstract class ImageLoader2 {
    abstract LoaderApi createLoader();

    public abstract void load(Activity activity, int id, ImageView view);

    public abstract void load(Activity activity, String url, ImageView view);

    public abstract void load(Activity activity, Uri file, ImageView view);

    public abstract void load(Activity activity, String url, ImageView view,
                              RequestOptions options);
}
