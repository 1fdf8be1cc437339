/*
 * Loads images into ImageViews with Glide, bound to the given Activity. Every load first checks
 * that the activity is non-null, not finishing and, from API 17 on, not destroyed, and otherwise
 * returns without loading. The three basic overloads share one default RequestOptions built in the
 * constructor; the fourth applies the caller's options instead.
 */
package com.bradenia.killdebug.baselib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradenia.killdebug.baselib.R;

/**
 * Glider 加载器.
 */
public class GlideImageLoader implements LoaderApi {

    private int placeholderRes = R.drawable.ic_image;
    private int errorRes = R.drawable.ic_img_load_fail;

    private RequestOptions options = new RequestOptions();
    /**
     * A second option set that uses the drawable placeholder and error images rather than flat
     * colours.
     */
    private RequestOptions fallbackOptions = new RequestOptions();

    //设置默认加载
    public GlideImageLoader() {
        // Flat colours are shown while loading and when loading fails.
        options.placeholder(R.color.color_b2b2b2);
        options.error(R.color.color_8a8a8a);
        options.dontTransform();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // After autoClone, any further change to these options yields a copy, so the shared
        // instance keeps this configuration once it is handed to Glide.
        options.autoClone();

        fallbackOptions.placeholder(placeholderRes);
        fallbackOptions.error(errorRes);
        fallbackOptions.skipMemoryCache(false);
        fallbackOptions.dontTransform();
        fallbackOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        fallbackOptions.autoClone();
    }

    @Override
    public void load(Activity activity, int id, ImageView view) {
        if (isActivityInvalid(activity)) {
            return;
        }

        Glide.with(activity).load(id).apply(options).into(view);
    }

    @Override
    public void load(Activity activity, String url, ImageView view) {
        if (isActivityInvalid(activity)) {
            return;
        }
        Glide.with(activity).load(url).apply(options).into(view);
    }

    @Override
    public void load(Activity activity, Uri file, ImageView view) {
        if (isActivityInvalid(activity)) {
            return;
        }
        Glide.with(activity).load(file).apply(options).into(view);
    }

    @Override
    public void load(Activity activity, String url, ImageView view, RequestOptions options) {
        if (isActivityInvalid(activity)) {
            return;
        }
        Glide.with(activity).load(url).apply(options).into(view);
    }

    public boolean isActivityInvalid(Activity activity) {
        return activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

}
