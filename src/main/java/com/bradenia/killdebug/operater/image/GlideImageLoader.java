/*
 * Loads images for the banner library. displayImage, the hook the banner calls, casts the view and
 * delegates to loadImage. loadImage sets center-crop scaling and hands the path to Glide with
 * placeholder, error and disk-caching options. A request is made only when the context is an
 * Activity.
 */
package com.bradenia.killdebug.operater.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradenia.killdebug.operater.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // Any view that is not an ImageView throws ClassCastException here.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.color.color_b2b2b2)
                .error(R.color.color_8a8a8a)
                .dontTransform()
                .skipMemoryCache(false)
                .autoClone().diskCacheStrategy(DiskCacheStrategy.ALL);
        // With any other context, such as the application context, no request is made and the view
        // keeps whatever it already showed.
        if (context instanceof Activity) {
            Glide.with((Activity) context).load(path).apply(options).into(imageView);
        }
    }
}
