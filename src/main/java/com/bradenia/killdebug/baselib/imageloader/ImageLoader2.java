package com.bradenia.killdebug.baselib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Base for loaders; subclasses supply the LoaderApi and all four load overloads.
 */
public abstract class ImageLoader2 {
    /**
     * Package-private, so only subclasses in this package can provide it.
     */
    abstract LoaderApi createLoader();

    public abstract void load(Activity activity, int id, ImageView view);

    public abstract void load(Activity activity, String url, ImageView view);

    public abstract void load(Activity activity, Uri file, ImageView view);

    public abstract void load(Activity activity, String url, ImageView view,
                              RequestOptions options);
    /**
     * Shows the image at url (a full URL or a local path) in view, with the loader's defaults.
     */
    public void displayImage(Activity activity, String url, ImageView view) {
        load(activity, url, view);
    }

    /**
     * Shows the image at url in view with the caller's options instead of the defaults.
     */
    public void displayImage(Activity activity, String url, ImageView view, RequestOptions options) {
        load(activity, url, view, options);
    }

    public void loadImage(Activity activity, String url, ImageView view) {
        load(activity, url, view);
    }

    public void loadImage(Activity activity, int id, ImageView view) {
        load(activity, id, view);
    }

    public void loadImage(Activity activity, Uri file, ImageView view) {
        load(activity, file, view);
    }
}
