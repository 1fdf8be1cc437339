/*
 * Implements ImageLoader2 by forwarding each load call to the LoaderApi returned by createLoader.
 */
package com.bradenia.killdebug.baselib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderProxy extends ImageLoader2 {
    @Override
    LoaderApi createLoader() {
        return new GlideImageLoader();
    }

    @Override
    public void load(Activity activity, int id, ImageView view) {
        createLoader().load(activity, id, view);
    }

    @Override
    public void load(Activity activity, String url, ImageView view) {
        createLoader().load(activity, url, view);
    }

    @Override
    public void load(Activity activity, Uri file, ImageView view) {
        createLoader().load(activity, file, view);
    }


    @Override
    public void load(Activity activity, String url, ImageView view,
                     RequestOptions options) {
        createLoader().load(activity, url, view, options);
    }

}
