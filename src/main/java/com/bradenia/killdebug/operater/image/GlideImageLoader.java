package com.bradenia.killdebug.operater.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.f;
import com.bumptech.glide.load.b.j;
import com.bradenia.killdebug.operater.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The view must be an ImageView; any other View fails the cast with ClassCastException.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        f options = new f();
        ((f) options.a(R.color.color_b2b2b2)
                .b(R.color.color_8a8a8a)
                .f()
                .b(false)
                .k()).a(j.a);
        // Only an Activity context starts a load; with any other Context the view keeps its
        // current image.
        if (context instanceof Activity) {
            e_2.a((Activity) context).a(path).a(options).a(imageView);
        }
    }
}
